package com.bm.xsg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	public static class T_Network {
		/**
		 * False when there is no connectivity service, no active network, or one that is not
		 * connected.
		 */
		public static boolean isNetworkAvailable(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
	}

	public static class T_String {
		/**
		 * Matches a backslash, a u and exactly four hex digits; shorter escapes are left as text.
		 */
		private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

		/** "\\u4f60" 转为 "你"; other text stays as it is. */
		public static String unicode2string(String str) {
			// null becomes an empty string rather than an exception.
			if (str == null) {
				return "";
			}
			Matcher m = UNICODE.matcher(str);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
			}
			// Copies the text after the last match, so plain text around the escapes survives.
			m.appendTail(sb);
			return sb.toString();
		}

		/** 每个字符转为 "\\uXXXX" */
		public static String string2unicode(String str) {
			// str must not be null.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < str.length(); i++) {
				sb.append(String.format("\\u%04x", (int) str.charAt(i)));
			}
			return sb.toString();
		}
	}
}
