/*
 * CircularImage with the two usual view constructors and no added behaviour.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.xsg.widget.CircularImage;

/** 圆形头像 */
public class RoundedImageView extends CircularImage {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
