/*
 * Shows network images through the shared ImageLoader with ImageUtil's big error image, using one
 * instance created when the class loads.
 */
package com.bm.xsg.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 网络图片显示 */
public class NetUtils {
	private static final NetUtils INSTANCE = new NetUtils();

	public static NetUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Loading, caching and the error image on failure are left to ImageLoader.
	 */
	public void displayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, ImageUtil.getErrorBig());
	}
}
