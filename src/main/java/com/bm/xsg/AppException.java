/*
 * Logs an uncaught throwable, then passes it to whatever default handler was in place when this
 * instance was built.
 */
package com.bm.xsg;

import android.content.Context;
import android.util.Log;

/** 未捕获异常: logged, then handed to the platform's handler. */
public class AppException implements Thread.UncaughtExceptionHandler {
	/**
	 * Read once at construction, before this object is installed, so it holds the earlier handler
	 * and forwarding never calls back into itself.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	public static Thread.UncaughtExceptionHandler getAppExceptionHandler(Context context) {
		return new AppException();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppException", "uncaught", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
