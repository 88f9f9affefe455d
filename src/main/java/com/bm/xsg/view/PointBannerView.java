/*
 * BannerView with a row of dots along the bottom, one for each URL. Each show rebuilds the dots,
 * painting the current one white and the rest gray.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** 带圆点的轮播图: one dot a picture, the current one white. */
public class PointBannerView extends BannerView {
	private final LinearLayout points;

	public PointBannerView(Context context) {
		this(context, null);
	}

	public PointBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		points = new LinearLayout(context);
		points.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// Margins and dot sizes here are raw pixels, not dp.
		lp.bottomMargin = 12;
		addView(points, lp);
	}

	@Override
	protected void show(int index) {
		super.show(index);
		// points is still null while the BannerView constructor runs, so a show called from there
		// draws no dots.
		if (points == null) {
			return;
		}
		// Rebuilt from scratch on each show, so the count always matches urls after setImageUrls.
		points.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// current was set by super.show, which is why that call comes first.
			shape.setColor(i == current ? Color.WHITE : Color.GRAY);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.leftMargin = lp.rightMargin = 6;
			points.addView(dot, lp);
		}
	}
}
