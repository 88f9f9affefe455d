/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POST over HttpURLConnection, off the main thread; the listener is called on the main
 * thread in the order onStart, onSuccess or onFailure, onFinish. When the system property
 * xsg.server (for example http://127.0.0.1:8089) is set, every URL's scheme and host are replaced
 * by it, so the app talks to the replacement server on this machine.
 */
public class AbHttpUtil {
    private static AbHttpUtil instance;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void post(String url, AbHttpResponseListener listener) {
        post(url, new AbRequestParams(), listener);
    }

    public void post(final String url, final AbRequestParams params, final AbHttpResponseListener listener) {
        listener.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(encode(params == null ? null : params.getParams()).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                } catch (Throwable t) {
                    error = t;
                }
                final int statusCode = code;
                final String content = body;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null && statusCode == 200) {
                            ((AbStringHttpResponseListener) listener).onSuccess(statusCode, content);
                        } else {
                            listener.onFailure(statusCode, failure != null ? failure.getMessage() : content, failure);
                        }
                        listener.onFinish();
                    }
                });
            }
        });
    }

    static String redirect(String url) {
        String server = System.getProperty("xsg.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start + 3);
        return server + (slash < 0 ? "/" : url.substring(slash));
    }

    static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return new String(bos.toByteArray(), "UTF-8");
    }
}
