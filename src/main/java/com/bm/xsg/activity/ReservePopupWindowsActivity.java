/*
 * Shows the menu_pop layout as a screen of its own. onCreate sets the content view and then calls
 * init and setContent. Those methods, initialise and onClick all have empty bodies, so nothing
 * else runs.
 */
package com.bm.xsg.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.NumberBean;
import com.bm.xsg.view.ScrollerNumberPicker;

import java.util.ArrayList;

public class ReservePopupWindowsActivity extends BaseActivity implements
		OnClickListener {

	private SharedPreferences preferences ;
	private Editor dEditor ;
	
	private TextView tv_pop_success;
	private TextView tv_pop_finish;
	private TextView tv_pop_select;
	/** 表示中间对话框，这里是ScrollerNumberPicker */
	private ScrollerNumberPicker numberPicker;
	private NumberBean numberBean;
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_pop);
		
		// init and then setContent run after setContentView, so any view lookups added to them
		// would find the menu_pop views.
		init();
		setContent() ;
		
	}
	private void setContent() {
		
	}
	/**
	 * 用于初始化
	 */
	private void init() {

	}
	@Override
	public void initialise() {
		
		
	}



	@Override
	public void onClick(View v) {

	}
	
}
