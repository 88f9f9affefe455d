/*
 * Lists Wi-Fi entries with merchant, SSID and distance, and copies an entry's password to the
 * clipboard when its copy label is tapped. One shared click listener serves all rows and reads the
 * password from the tapped view's tag, which getView sets. After copying, a BaseDialog reports it.
 * Confirming opens the system Wi-Fi picker, while cancelling runs no code here.
 */
package com.bm.xsg.adpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.BaseDialog;
import com.bm.xsg.R;
import com.bm.xsg.bean.WifiInfo;

import java.util.Collection;

public class WifiAdapter extends BaseListAdapter<WifiInfo> implements BaseDialog.Callback{

	public WifiAdapter(Context context, Collection<WifiInfo> collection) {
		super(context, collection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wifi, null);
			holder = new ViewHolder();
			holder.tvMerchant = (TextView) convertView.findViewById(R.id.tv_merchant);
			holder.tvSSID = (TextView) convertView.findViewById(R.id.tv_wifi_ssid);
			holder.tvCopyPwd = (TextView) convertView.findViewById(R.id.tv_copy_password);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WifiInfo wifi = getItem(position);
		holder.tvMerchant.setText(wifi.merchantName);
		holder.tvSSID.setText(wifi.ssid);
		// Two decimals with the default locale, e.g. 1.234 becomes "1.23KM"; some locales use a
		// comma separator.
		holder.tvDistance.setText(String.format("%.2fKM", wifi.distance));

		holder.tvCopyPwd.setOnClickListener(onClickListener);
		// The tag is reset on every bind so a recycled row's label copies the password of the
		// entry it now shows.
		holder.tvCopyPwd.setTag(wifi.password);

		return convertView;
	}

	/**
	 * A single instance serves all rows, since each tap reads its data from the view's tag rather
	 * than from a captured item.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String password = (String) v.getTag();
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// "simple text" is only the clip's label; the copied content is the password.
			ClipData clipdata = ClipData.newPlainText("simple text", password);
			cm.setPrimaryClip(clipdata);
			
			BaseDialog dialog = new BaseDialog(context, context.getString(R.string.copied_password), 1);
			// Registers this adapter so the dialog's confirm and cancel reach onConfirm and
			// onCancel below.
			dialog.setCallback(WifiAdapter.this);
			dialog.show();
		}
	};

	public class ViewHolder {
		TextView tvMerchant;
		TextView tvSSID;
		TextView tvDistance;
		TextView tvCopyPwd;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		// This action string is the value of WifiManager.ACTION_PICK_WIFI_NETWORK, which opens the
		// system screen for choosing a network.
		intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
		context.startActivity(intent);
	}

	@Override
	public void onCancel() {
		
	}

}
