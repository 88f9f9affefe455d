/*
 * GridView that reports the full height of all its rows instead of scrolling, so it can sit inside
 * another scrolling container.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 不滚动的GridView: measures to the height of all its rows, for use inside scrolling rows. */
public class AllGridView extends GridView {

	public AllGridView(Context context) {
		super(context);
	}

	public AllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large lets GridView measure every row; the shift by 2 keeps the
		// value clear of the two top bits a MeasureSpec uses for its mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
