/*
 * ViewPager that ignores all touches, so pages change only through setCurrentItem.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The main tabs' pager: it turns only through setCurrentItem, never on a swipe, so the tab bar and the page agree. */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never claims touches, so children of the page still get them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drags are not consumed, so no swipe can move the page.
		return false;
	}
}
