/*
 * WheelView under this package, with no behaviour of its own.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.xsg.wheelview.WheelView;

public class CustomWheelView extends WheelView {

	public CustomWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
