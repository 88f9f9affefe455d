/*
 * Hosts the main screen and turns the Back key into a two-press exit. The first press shows a
 * prompt, sets isExit and schedules a handler message that clears the flag 2000 ms later. A second
 * press inside that window stops location updates, opens the home screen and ends the process.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.utils.LocationUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** 是否退出Boolean类型的变量 */
	Boolean isExit = false;

	/**
	 * 启动主界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initialise();
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void initialise() {

	}

	/**
	 * 重写onKeyDown();
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClick = false;
		// 如果是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			isClick = true;
		} else {
			// Keys other than Back keep the default handling, and its result is passed back
			// unchanged.
			isClick = super.onKeyDown(keyCode, event);
		}
		return isClick;
	}

	/**
	 * 退出
	 *
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", 2000)
					.show();
			// 利用handler延迟发送更改状态消息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			LocationUtil.getInstance(this).stopLoc();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs 2000 ms after the first Back press; clearing the flag here closes the window in
			// which a second press would exit.
			isExit = false;
		}
	};
}
