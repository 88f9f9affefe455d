/*
 * An image view whose mask is an anti-aliased black oval that fills the view's bounds, so a square
 * view yields a circle. Only createMask is overridden; all other behaviour comes from MaskedImage.
 */
package com.bm.xsg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The mask is sized from the current view, so the view must be laid out first, because
	 * createBitmap rejects a zero width or height. Pixels outside the oval stay fully transparent.
	 */
	@Override
	public Bitmap createMask() {

		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
		canvas.drawOval(rect, paint);
		return mask;
	}

}
