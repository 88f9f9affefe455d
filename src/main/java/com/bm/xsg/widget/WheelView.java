/*
 * Alias for the wheelview package's WheelView, with no behaviour of its own.
 */
package com.bm.xsg.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The wheel under this package's older name. */
public class WheelView extends com.bm.xsg.wheelview.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
