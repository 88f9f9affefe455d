/*
 * Callback that receives a wheel with its old and new values.
 */
package com.bm.xsg.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
