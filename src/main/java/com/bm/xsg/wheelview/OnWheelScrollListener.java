/*
 * Callbacks that receive a wheel when scrolling starts and finishes.
 */
package com.bm.xsg.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
