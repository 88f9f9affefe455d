/*
 * Callback that reports a picked group and child index with its time string.
 */
package com.bm.xsg.listener;

public interface DateCallBackListener {
	void clickCallback(int group, int child, String time);
}
