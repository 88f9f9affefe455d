/*
 * Popup anchored nowhere by itself that shows a white vertical panel holding a cancel button,
 * which dismisses it. It fills the width, wraps its height, and takes focus.
 */
package com.bm.xsg.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** 底部弹出菜单, closed by its cancel button. */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with a background drawable lets a back press or an outside touch
		// dismiss the popup.
		setFocusable(true);
		// Semi-transparent black: alpha 0x80 over black.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
