/*
 * Reads and writes strings in the "xsg" preferences file, where a missing key reads as "", and
 * checks e-mail format.
 */
package com.bm.xsg.utils;

import android.content.Context;
import android.text.TextUtils;

public class MyUtil {
	private static final String PREFERENCES = "xsg";

	public static String readPreferences(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void writePreferences(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
