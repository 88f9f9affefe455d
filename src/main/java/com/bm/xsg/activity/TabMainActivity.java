/*
 * Hosts five main pages in a pager switched by five tab buttons, each tab jumping to its page
 * index. The activity registers itself in FinalUtil so other code can ask it to show the personal
 * page, which onResume also does once when a shared flag is set. Back presses use a two-press
 * exit: the first arms isExit, ExitHandler clears it two seconds later, and a second press inside
 * that window stops location and ends the process.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bm.xsg.R;
import com.bm.xsg.fragment.DiscoverFragment;
import com.bm.xsg.fragment.EnjoyTimeFragment;
import com.bm.xsg.fragment.Fragment_home;
import com.bm.xsg.fragment.PersonalCenterFragment;
import com.bm.xsg.fragment.WifiFragment;
import com.bm.xsg.listener.OnGoToMyInfo;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.view.CustomViewPager;

import java.util.ArrayList;

/**
 *         项目名称：XSG
 *         主Activity
 */
public class TabMainActivity extends FragmentActivity implements View.OnClickListener, OnGoToMyInfo {

	private CustomViewPager viewPager;

	private ArrayList<Fragment> viewList = new ArrayList<Fragment>();

	private Fragment_home mFragment_home = new Fragment_home();
	private DiscoverFragment discoverFragment = new DiscoverFragment();
	private EnjoyTimeFragment enjoyTimeFragment = new EnjoyTimeFragment();
	private WifiFragment wifiFragment = new WifiFragment();
	private PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
	/**
	 * Package-visible so ExitHandler can reset it; true only during the window after a first back
	 * press.
	 */
	Boolean isExit = false;
	private Handler mHandler = new ExitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		Log.e("yxh", "TabMainActivity-onCreate");
		initialise();
		// Registers this activity as the OnGoToMyInfo target, so other code can call select on it.
		FinalUtil.myInfo = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			viewPager.setCurrentItem(1);
			// Besides switching page, hands the shared fragmentIsChange value to the discover
			// page; exit resets that value to 0.
			discoverFragment.isLoad(FinalUtil.fragmentIsChange);
			break;
		case R.id.tab_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tab_5:
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	public void initialise() {

		findViewById(R.id.tab_1).setOnClickListener(this);
		findViewById(R.id.tab_2).setOnClickListener(this);
		findViewById(R.id.tab_3).setOnClickListener(this);
		findViewById(R.id.tab_4).setOnClickListener(this);
		findViewById(R.id.tab_5).setOnClickListener(this);

		viewPager = (CustomViewPager) findViewById(R.id.viewpager);

		// The order here fixes each page's index, which must match the tab positions used in
		// onClick and select.
		viewList.add(mFragment_home);
		viewList.add(discoverFragment);
		viewList.add(enjoyTimeFragment);
		viewList.add(wifiFragment);
		viewList.add(personalCenterFragment);

		// A limit of 5 with five pages keeps every page alive once created, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", 2000).show();
			// Any message clears isExit, so a second press later than 2000 ms starts over with a
			// new toast.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// 停止GPS定位
			FinalUtil.fragmentIsChange = 0;
			LocationUtil.getInstance(TabMainActivity.this).stopLoc();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return viewList.get(arg0);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/** The page shown last, told through setUserVisibleHint, which this support library's adapter never calls. */
		private Fragment shown;

		/**
		 * Marks a page visible only once it has a view and differs from the last one, hiding the
		 * previous page first, so each switch gives one visible hint to the new page.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			Fragment page = (Fragment) object;
			if (page != shown && page.getView() != null) {
				if (shown != null) {
					shown.setUserVisibleHint(false);
				}
				shown = page;
				page.setUserVisibleHint(true);
			}
		}
	}

	@Override
	public void select(int type) {
		viewPager.setCurrentItem(4);
		((RadioButton)findViewById(R.id.tab_5)).setChecked(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Changing the flag to 100102 after switching makes this jump happen once each time it is
		// set back to 100101.
		if (FinalUtil.IS_PERSION == 100101) {
			select(2);
			FinalUtil.IS_PERSION = 100102;
		}
	}
}
