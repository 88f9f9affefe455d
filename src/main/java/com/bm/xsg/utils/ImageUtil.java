/*
 * Each getter builds fresh loader options around one placeholder drawable, shown while loading,
 * for an empty URI and on failure.
 */
package com.bm.xsg.utils;

import android.graphics.Bitmap;

import com.bm.xsg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 图片显示选项: the placeholder each kind of picture shows while loading or on failure. */
public class ImageUtil {

	private static DisplayImageOptions build(int placeholder) {
		// Caches in memory and on disk, rotates by EXIF orientation, and decodes as RGB_565, which
		// uses two bytes per pixel instead of four and has no transparency.
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 圆形头像 */
	public static DisplayImageOptions getCirleError() {
		return build(R.drawable.logo_cirl);
	}

	/** 小圆形头像 */
	public static DisplayImageOptions getCirleMin() {
		return build(R.drawable.logo_def_min);
	}

	public static DisplayImageOptions getErrorBig() {
		return build(R.drawable.ic_launcher);
	}

	public static DisplayImageOptions getErrorSmall() {
		return build(R.drawable.ic_launcher);
	}

	public static DisplayImageOptions getFangLogo() {
		return build(R.drawable.logo_cirl);
	}

	public static DisplayImageOptions getGreyCicleFang() {
		return build(R.drawable.logo_def_min);
	}
}
