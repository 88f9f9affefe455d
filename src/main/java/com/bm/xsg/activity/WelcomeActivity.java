/*
 * Routes each launch. Once the first-launch flag in SP_MAIN has been cleared, it goes straight to
 * TabMainActivity; otherwise it clears the flag and shows the guide images in a ViewPager.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.xsg.R;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.fragment.WelcomeFragmentGuide;

/** 启动页: the guide pages on the first launch, the main tabs after that. */
public class WelcomeActivity extends FragmentActivity {
	private static final int[] GUIDES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences(Constants.SP_MAIN, MODE_PRIVATE);
		// The flag defaults to true, so a fresh install sees the guides.
		if (!sp.getBoolean(Constants.KEY_FIRST_LAUNCH, true)) {
			startActivity(new Intent(this, TabMainActivity.class));
			finish();
			return;
		}
		// Cleared before the guides show, so leaving part-way through still skips them next time;
		// commit writes synchronously.
		sp.edit().putBoolean(Constants.KEY_FIRST_LAUNCH, false).commit();
		setContentView(R.layout.activity_viewpager);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_welcome);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Only the last page is told it is last; with four images that is position 3.
				return new WelcomeFragmentGuide(GUIDES[position], position == GUIDES.length - 1);
			}

			@Override
			public int getCount() {
				return GUIDES.length;
			}
		});
		// the label "tap to enter" shows only on the last page, the one a tap enters from
		final View label = findViewById(R.id.ll_welcome);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs only on page changes, so on the first page the label keeps the visibility
				// its layout gives it.
				label.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
