/*
 * Applies the platform fade-in and fade-out to activity switches.
 */
package com.bm.xsg.utils;

import android.app.Activity;

/** 界面切换动画 */
public class AnimationUtil {
	public static void activityZoomAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void finishActivityAnimation(Activity activity) {
		activity.finish();
		// Called after finish so the fade applies to this closing transition.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
