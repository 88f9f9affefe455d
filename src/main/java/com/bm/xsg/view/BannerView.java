/*
 * Image carousel that displays one URL at a time in a centre-cropped ImageView. show wraps any
 * index onto the list, and a tap or the self-reposting next runnable moves it on by one. play
 * starts the timed loop, setImageUrls resets to the first image, and detaching from the window
 * stops the loop. Subclasses reach urls and current and can override show.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bm.xsg.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 轮播图: shows the images one after another; a tap moves to the next one. */
public class BannerView extends FrameLayout {
	private final ImageView imageView;
	/**
	 * Main-looper handler, so the timed switches touch the view on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	protected List<String> urls = new ArrayList<String>();
	protected int current;
	private int switchInterval = 3000;
	private boolean playing;

	/**
	 * Reposts itself after each switch; once playing is false, or there are fewer than two URLs,
	 * it stops the chain rather than rescheduling.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (playing && urls.size() > 1) {
				show(current + 1);
				handler.postDelayed(this, switchInterval);
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Taps advance the same way as the timer; show wraps past the last image.
				show(current + 1);
			}
		});
	}

	public void setImageUrls(List<String> urls) {
		// null becomes an empty list, which show turns into a cleared image.
		this.urls = urls == null ? new ArrayList<String>() : urls;
		show(0);
	}

	public void setSwitchInterval(int ms) {
		switchInterval = ms;
	}

	public void play() {
		playing = true;
		// Removing first means calling play twice keeps one pending switch, not two.
		handler.removeCallbacks(next);
		handler.postDelayed(next, switchInterval);
	}

	public int getCurrent() {
		return current;
	}

	protected void show(int index) {
		if (urls.isEmpty()) {
			current = 0;
			imageView.setImageDrawable(null);
			return;
		}
		// Wraps by modulo: with 3 URLs and current 2, show(3) lands on 0.
		current = index % urls.size();
		ImageLoader.getInstance().displayImage(urls.get(current), imageView, ImageUtil.getErrorBig());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop so no switch is posted to a detached view; play must be called again
		// after re-attaching.
		playing = false;
		handler.removeCallbacks(next);
	}
}
