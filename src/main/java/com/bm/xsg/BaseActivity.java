package com.bm.xsg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.utils.AnimationUtil;
import com.bm.xsg.utils.CacheCleaner;

/**
 * Base screen for the app's activities. onCreate inflates a shared layout with a title bar and
 * search fields, caches its widgets in public fields, and sends both the back icon and the back
 * key through an animated finish. Subclasses add their content with addChildView, which appends it
 * to the base linear layout. The three dialog helpers inflate the same message layout into an
 * AlertDialog window and differ only in what confirm does: it optionally finishes, clears
 * application data, or opens the dialer.
 */
public abstract class BaseActivity extends FragmentActivity {
	/** 本应用 **/
	protected BMApplication app;
	/** 基础Activity的Layout **/
	private LinearLayout ll_base;
	/** 自带标题栏 **/
	public RelativeLayout titleParentLayout;
	/** 返回按钮 **/
	public ImageView iv_back;
	/** 标题 **/
	public TextView tv_title;
	/** 更多 **/
	public TextView tv_action;
	/** 另一更多的图标 **/
	public ImageView iv_right;
	public EditText searchEdit;
	/** 上下文对象 **/
	public Context mContext;
	/** 搜索框 **/
	public TextView searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the running Application is BMApplication.
		this.app = (BMApplication) this.getApplication();
		// 动画
		AnimationUtil.activityZoomAnimation(BaseActivity.this);

		// Must come before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_base);

		/** 获取标题栏组件 **/
		ll_base = (LinearLayout) this.findViewById(R.id.ll_base);
		titleParentLayout = (RelativeLayout) this
				.findViewById(R.id.base_activity_title);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_right = (ImageView) this.findViewById(R.id.iv_right);
		tv_action = (TextView) this.findViewById(R.id.tv_action);
		searchText = (TextView) this.findViewById(R.id.tv_search);
		searchEdit = (EditText) this.findViewById(R.id.et_search);

		// The back icon uses the same animated finish as the back key in onKeyDown.
		this.iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.finishActivityAnimation(BaseActivity.this);
			}
		});

	}

	/** 按键监听 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = false;
		// Returning true consumes the key, so the default unanimated finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnimationUtil.finishActivityAnimation(BaseActivity.this);
			handler = true;
		} else {
			handler = super.onKeyDown(keyCode, event);
		}
		return handler;
	}

	/** 初始化 **/
	public abstract void initialise();

	/** 用户点击标题栏 **/
	public void click(View view) {
		finish();
	}

	public void setTitle(String title) {
		this.tv_title.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		this.tv_title.setText(titleId);
	}

	/** 获得子视图的Layout **/
	public void addChildView(View view) {
		// Each call appends another child that fills the parent's width and height.
		this.ll_base.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/** 获得子视图的Layout **/
	public void addChildView(int layoutID) {
		// Inflated without a parent, so the layout's own root params are dropped and the
		// MATCH_PARENT params from addChildView apply.
		View view = getLayoutInflater().inflate(layoutID, null);
		this.addChildView(view);
	}

	/** 显示弹出对话框 **/
	public void showDialog(String msg, boolean exit, final boolean mIspass) {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dg_login_message, null);
		TextView tvMessage = (TextView) mLayout.findViewById(R.id.tv_message);
		tvMessage.setText(msg);
		// The custom layout is set after show, so it replaces the content that AlertDialog
		// installs when it is first shown.
		dialog.show();
		dialog.getWindow().setContentView(mLayout);
		final Button btnConfirm = (Button) mLayout
				.findViewById(R.id.btn_dg_confirm);
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_dg_cancel);

		// With exit false, only the confirm button remains.
		if (!exit)
			btnCancel.setVisibility(View.GONE);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With mIspass true, confirm also closes this activity; the dialog is dismissed
				// either way.
				if (mIspass) {
					BaseActivity.this.finish();
				}
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	// 清理缓存提示框
	public void showClear(String msg, boolean exit, final boolean mIspass) {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dg_login_message, null);
		TextView tvMessage = (TextView) mLayout.findViewById(R.id.tv_message);
		tvMessage.setText(msg);
		dialog.show();
		dialog.getWindow().setContentView(mLayout);
		final Button btnConfirm = (Button) mLayout
				.findViewById(R.id.btn_dg_confirm);
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_dg_cancel);

		if (!exit)
			btnCancel.setVisibility(View.GONE);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIspass) {
					BaseActivity.this.finish();
				}
				// finish only schedules closing, so the data clear still runs after it.
				CacheCleaner.cleanApplicationData(BaseActivity.this);
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/** 设置退出 **/
	public void setExit() {
		this.finish();
	}

	/** 弹出警示提示对话框 */
	public void showDialog(String msg, final String phoneNum) {

		// Uses mContext rather than this, so mContext must be set before this is called.
		final Dialog dialog = new AlertDialog.Builder(mContext).create();

		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.dg_login_message, null);

		TextView tvMessage = (TextView) mLayout.findViewById(R.id.tv_message);

		tvMessage.setText(msg);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(mLayout);

		final Button btnConfirm = (Button) mLayout
				.findViewById(R.id.btn_dg_confirm);
		btnConfirm.setText("确定");
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_dg_cancel);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call; for example, "12345" becomes the URI "tel:12345".
				Uri uri = Uri.parse("tel:" + phoneNum);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
