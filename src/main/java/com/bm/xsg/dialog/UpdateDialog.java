/*
 * Shows a non-cancelable dialog that offers to download a newer app package. When it is given a
 * url it shows the offer at once. Without one it posts a version query to the server and compares
 * the first returned versionNum with the installed versionCode. The package location is kept as
 * the confirm button's tag. On confirm it is rewritten and handed to the system DownloadManager,
 * and the download id is saved in preferences.
 */
package com.bm.xsg.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.xsg.R;
import com.bm.xsg.bean.response.UpdateResponse;
import com.bm.xsg.constant.Constants;

public class UpdateDialog extends Dialog implements OnClickListener {

	private static final String TAG = UpdateDialog.class.getSimpleName();
	private String url;

	/**
	 * A non-null url means the new package's path is already known, and null makes onCreate ask
	 * the server. Since the dialog can't be cancelled, it closes only through its two buttons.
	 */
	public UpdateDialog(Context context, String url) {
		super(context, R.style.dialog);
		this.url = url;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		tvContent = (TextView) findViewById(R.id.tv_content);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		if(url == null){
			update();
		}else{
			progressBar.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
			// The confirm button's tag carries the download address to onClick. When no tag is
			// set, confirm only closes the dialog.
			btnConfirm.setTag(Constants.getImageUrl(url));
			tvContent.setText(R.string.found_new_version);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String downloadUrl = (String) btnConfirm.getTag();
			if (!TextUtils.isEmpty(downloadUrl)) {
				AbToastUtil.showToast(getContext(), R.string.start_download);
				// The "XSG_IMG" part of the address built by Constants.getImageUrl is swapped for
				// "uploadFiles" before the download is requested.
				downloadUrl = downloadUrl.replace("XSG_IMG", "uploadFiles");
				requestDownload(downloadUrl);
			}
			// The dialog closes on confirm whether or not a download was started.
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

	private void requestDownload(String url) {

		DownloadManager downloadManager = (DownloadManager) getContext()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new Request(uri);
		// The download is allowed over Wi-Fi only, so it waits until such a network is available.
		request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		long id = downloadManager.enqueue(request);
		SharedPreferences sharedPreferences = getContext()
				.getSharedPreferences("app", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Each new request overwrites the id saved under "apk_download_id" in the "app"
		// preferences.
		editor.putLong("apk_download_id", id);
		editor.commit();
	}

	private void update() {

		AbRequestParams params = new AbRequestParams();
		String url = "https://www.app-server.example/XSG/mobi/VersionService/findNewVersion.mobi";
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(getContext());
		httpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				UpdateResponse response = AbJsonUtil.fromJson(content,
						UpdateResponse.class);
				// The response is used only when it parsed and its repCode equals the expected
				// code; otherwise the text and tag stay as they were.
				if (response != null && response.repCode.equals("000000")) {
					if (response.getData() != null
							&& response.getData().size() > 0) {

						int versionCode = 0;
						try {
							PackageInfo info = getContext()
									.getPackageManager().getPackageInfo(
											"com.bm.xsg", 0);
							versionCode = info.versionCode;
						} catch (NameNotFoundException e) {
							// If the installed package can't be found, the version counts as 0, so
							// any positive server version is treated as newer.
							versionCode = 0;
							e.printStackTrace();
						}

						if (response.getData().get(0).versionNum != null
								&& !response.getData().get(0).versionNum
										.equals("")) {

							// For example, a server value of "12" against an installed versionCode
							// of 11 gives 12 > 11, so the new address goes into the tag. At 11
							// against 11, the tag is cleared and Cancel is hidden, leaving confirm
							// to just close the dialog.
							int num = Integer.valueOf(response
									.getData().get(0).versionNum);
							// 判断新的版本号是否大于当前应用的版本号
							if (num > versionCode) {
								btnConfirm.setTag(Constants.getImageUrl(response.getData().get(0).versionUrl));
								tvContent.setText(R.string.found_new_version);
							} else {
								btnConfirm.setTag(null);
								btnCancel.setVisibility(View.GONE);
								tvContent.setText(R.string.the_latest_version);
							}
						}
					}
					
				}

			}

			@Override
			public void onStart() {
			}

			// On failure nothing changes, so the tag stays unset and confirm, shown by onFinish,
			// only closes the dialog.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

			// Runs after success or failure, replacing the spinner with the confirm button in both
			// cases.
			@Override
			public void onFinish() {
				progressBar.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * These are assigned in onCreate before update is called, so the request callbacks always find
	 * them set.
	 */
	ProgressBar progressBar;
	TextView tvContent;
	Button btnConfirm;
	Button btnCancel;

}
