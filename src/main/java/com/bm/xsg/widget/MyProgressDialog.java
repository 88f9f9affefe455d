/*
 * Wraps a Dialog that shows a looping loading animation and a message taken from a string
 * resource. The constructor builds the view and starts the animation; show and dismiss toggle the
 * dialog. getIntence hands out one cached instance, rebuilt whenever the context changes.
 */
package com.bm.xsg.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;

public class MyProgressDialog {

	/**
	 * The last instance built by getIntence, shared by every caller until a different context
	 * replaces it.
	 */
	private static MyProgressDialog progressDialog;

	private AnimationDrawable animationDrawable = null;
	private Dialog mDialog;
	private final Context context;

	public MyProgressDialog(Context context, int resId) {
		this.context = context;

		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.progress_view, null);
			ImageView progressView = (ImageView) view
					.findViewById(R.id.progress_view);
			TextView resultMessage=(TextView) view.findViewById(R.id.progress_message);
			resultMessage.setText(context.getResources().getString(resId));
	        
			progressView.setImageResource(R.anim.loading_animation);
			// The cast needs loading_animation to be an animation-list, which Android loads as an
			// AnimationDrawable.
			animationDrawable = (AnimationDrawable) progressView.getDrawable();
			animationDrawable.setOneShot(false);
			animationDrawable.start();
			mDialog = new Dialog(context, R.style.dialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Later calls from the same context return that same instance and ignore resId; another
	 * context gets a new dialog of its own.
	 */
	public static MyProgressDialog getIntence(Context context, int resId) {
		if (null == progressDialog || progressDialog.context != context) {
			progressDialog = new MyProgressDialog(context, resId);
		}
		return progressDialog;
	}

	
	public void show() {

		mDialog.show();
	}


	public void setCanceledOnTouchOutside(boolean flag) {

		mDialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * Acts only while the dialog is showing. It also stops the animation and drops it, so a
	 * repeated dismiss skips that step.
	 */
	public void dismiss() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				if (animationDrawable != null) {

					animationDrawable.stop();
					animationDrawable = null;
				}
			}
		}
	}

}
