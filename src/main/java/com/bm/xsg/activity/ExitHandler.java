/*
 * Clears the main tab screen's back-press exit flag when its delayed message arrives, ending the
 * two-second confirm window.
 */
package com.bm.xsg.activity;

import android.os.Handler;
import android.os.Message;

/**
 *         项目名称：XSG
 */
class ExitHandler extends Handler {
	final TabMainActivity activity;

	ExitHandler(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.isExit = false;
	}
}
