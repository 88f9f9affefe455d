/*
 * Callbacks that receive a wheel when scrolling starts and finishes.
 */
package com.bm.xsg.widget;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
