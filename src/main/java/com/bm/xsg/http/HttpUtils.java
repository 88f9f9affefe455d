/*
 * Builds a UTF-8 form body from the pairs, sends it by POST and reads the whole answer with
 * FileUtils.readBytes. Any status other than 200 and any exception both give null, so callers
 * cannot tell them apart.
 */
package com.bm.xsg.http;

import com.bm.xsg.utils.FileUtils;

import org.apache.http.NameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步表单POST, for a background thread; gives the answer's body, or null on failure. The system
 * property xsg.server, when set, takes the place of each URL's scheme and host.
 */
public class HttpUtils {
	private static final HttpUtils INSTANCE = new HttpUtils();

	public static HttpUtils getInstance() {
		return INSTANCE;
	}

	public String post(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// Pairs with a null value are left out of the body entirely.
				if (pair.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only exactly 200 counts as success; 201 or 204 also give null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return new String(FileUtils.readBytes(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String redirect(String url) {
		String server = System.getProperty("xsg.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int slash = url.indexOf('/', url.indexOf("://") + 3);
		return server + (slash < 0 ? "/" : url.substring(slash));
	}
}
