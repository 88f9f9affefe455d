package com.bm.xsg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base fragment for the app's screens. Subclasses implement initialise(view), and onCreateView
 * just returns the superclass result, so subclasses supply their own view. The helpers start an
 * activity with a bundle of extras and show a message dialog that has one button.
 */
public abstract class BaseFragment extends Fragment {
	public abstract void initialise(View view);

	public Context mContext;
	protected int isChange;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	protected void fromIntent(Class<?> soureceClass, Bundle data) {
		// Uses mContext, so subclasses must set it before calling.
		Intent intent = new Intent(mContext, soureceClass);
		intent.putExtras(data);
		this.startActivity(intent);
	}

	protected void showDilog(String title, String msg) {

		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.dg_login_message, null);
		TextView tvMessage = (TextView) mLayout.findViewById(R.id.tv_message);
		tvMessage.setText(msg);
		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		// The layout is set after show so it replaces the AlertDialog's own content.
		dialog.show();
		dialog.getWindow().setContentView(mLayout);
		final Button btnConfirm = (Button) mLayout
				.findViewById(R.id.btn_dg_confirm);
		Button btnCancel = (Button) mLayout.findViewById(R.id.btn_dg_cancel);
		// Cancel is hidden, so confirm is the only button; the dialog can still be cancelled with
		// back.
		btnCancel.setVisibility(View.GONE);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
