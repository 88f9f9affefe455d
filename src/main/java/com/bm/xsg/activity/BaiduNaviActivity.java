/*
 * Asks the BNavigator singleton for a navigation view built from this intent's extras and places
 * it in fl_navi. The engine is destroyed when the activity is.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.navisdk.BNavigator;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;

/** 百度导航: the engine's navigation view, made from the bundle the start listener handed on. */
public class BaiduNaviActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("导航");
		addChildView(R.layout.ac_baidu_navi);
		initialise();
	}

	@Override
	public void initialise() {
		View naviView = BNavigator.getInstance().init(this, getIntent().getExtras());
		// A null view ends the activity at once with a message.
		if (naviView == null) {
			Toast.makeText(this, "导航启动失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((FrameLayout) findViewById(R.id.fl_navi)).addView(naviView);
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, including right after a failed init, and before the base class
		// tears down.
		BNavigator.getInstance().destroy();
		super.onDestroy();
	}
}
