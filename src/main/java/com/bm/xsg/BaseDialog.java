package com.bm.xsg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Modal dialog whose confirm and cancel buttons are chosen by a bit mask and whose body is either
 * a caller-supplied view or a text string. Each button notifies an optional Callback and then
 * dismisses the dialog.
 */
public class BaseDialog extends Dialog {

	/** 确定按钮标记 **/
	public static final int FLAG_CONFIRM = 1;
	/** 取消按钮标记 **/
	public static final int FLAG_CANCEL = 1 << 1;
	/** 标记 **/
	private int flags = FLAG_CONFIRM | FLAG_CANCEL;
	/** 视图 **/
	private View view;
	/** 按钮监听器 **/
	Callback callback;
	private TextView tvContent;
	private String content;
	/** 内容的Layout **/
	private RelativeLayout rlContent;
	/** 按钮 **/
	private Button btnConfirm, btnCancel;

	public BaseDialog(Context context) {
		super(context, R.style.dialog);
		// Back and outside touches cannot dismiss it; onCreate turns this off only when neither
		// button is shown.
		setCancelable(false);
	}

	public BaseDialog(Context context, String content, int flags) {
		this(context);
		this.content = content;
		this.flags = flags;
	}

	public BaseDialog(Context context, View view) {
		this(context);
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_dialog);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(buttonClickListener);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(buttonClickListener);
		// 按钮显示的判断
		if ((flags & FLAG_CONFIRM) == 0 && (flags & FLAG_CANCEL) == 0) {
			btnConfirm.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			setCancelable(true);
		} else if ((flags & FLAG_CONFIRM) == 0) {
			btnConfirm.setVisibility(View.GONE);
			// Zero width with weight 1 lets the single button fill the row, inset by 100 px
			// margins on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			params.setMargins(100, 0, 100, 0);
			btnCancel.setLayoutParams(params);
		} else if ((flags & FLAG_CANCEL) == 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			params.setMargins(100, 0, 100, 0);
			btnConfirm.setLayoutParams(params);
			btnCancel.setVisibility(View.GONE);
		}
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);
		tvContent = (TextView) findViewById(R.id.tv_content);
		// 视图的显示或者文本内容显示
		if (view != null) {
			rlContent.removeAllViews();
			rlContent.addView(view);
		} else {
			tvContent.setText(content);
		}
	}

	/** 按钮的监听器 **/
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_confirm:
				// The callback runs before dismiss; with no callback the button only dismisses.
				if (callback != null) {
					callback.onConfirm();
				}
				BaseDialog.this.dismiss();
				break;
			case R.id.btn_cancel:
				if (callback != null) {
					callback.onCancel();
				}
				BaseDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		/** 确定按钮的回调 **/
		void onConfirm();

		/** 取消按钮的回调 **/
		void onCancel();
	}

}
