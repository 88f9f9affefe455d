/*
 * WheelView with only the layout-inflation constructor and no added behaviour.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.xsg.wheelview.WheelView;

/** 数字选择器 */
public class ScrollerNumberPicker extends WheelView {

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
