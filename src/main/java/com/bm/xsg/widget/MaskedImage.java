/*
 * ImageView that draws its normal content into an offscreen layer and then cuts it to the alpha of
 * the bitmap from createMask. Subclasses supply the mask, and createMask is called on every draw
 * once the view has a non-zero size.
 */
package com.bm.xsg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image drawn through the mask that createMask gives, once the view has a size. */
public abstract class MaskedImage extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until layout gives a size, so createMask never sees a zero-sized view.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The offscreen layer confines the DST_IN blend to this image instead of whatever was
		// drawn below.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		// DST_IN keeps the image only where the mask has alpha, scaled by it.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(createMask(), 0, 0, maskPaint);
		// Restoring the layer composites the masked result onto the canvas.
		canvas.restoreToCount(layer);
	}
}
