/*
 * Small view helpers: null-safe text setting, a one-button message dialog, and closing a loading
 * dialog held in a static field.
 */
package com.bm.xsg.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xsg.R;

public class WidgetTools {
	/** 空值显示为空串 */
	public static void setText(TextView view, String text) {
		// Both null and "" show as empty text, never as "null".
		view.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	public static class WTDialog {
		/** 提示框, as BaseFragment.showDilog: the message and one confirm button. */
		public static void showDilog(Context context, String title, String msg) {
			final Dialog dialog = new AlertDialog.Builder(context).create();
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dg_login_message, null);
			((TextView) layout.findViewById(R.id.tv_message)).setText(msg);
			// Hides the layout's cancel button, so confirm is the only way out apart from the
			// system back or outside touch.
			layout.findViewById(R.id.btn_dg_cancel).setVisibility(View.GONE);
			// show comes before setContentView because an AlertDialog installs its own content
			// when first shown, which would replace a layout set earlier.
			dialog.show();
			dialog.getWindow().setContentView(layout);
			((Button) layout.findViewById(R.id.btn_dg_confirm)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/** 加载中对话框 */
	public static class pressDialog {
		/**
		 * Shared by every caller; only one loading dialog is tracked at a time.
		 */
		private static Dialog dialog;

		/**
		 * Dismisses only a dialog that is showing, but always drops the reference, so calling it
		 * twice or with none open is harmless.
		 */
		public static void closeDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
