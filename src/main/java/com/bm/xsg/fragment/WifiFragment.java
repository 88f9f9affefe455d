/*
 * Lists free Wi-Fi spots near the device in pages of 15, with pull-down to reload and pull-up to
 * load more. Every load first asks LocationUtil for a fix; when getLocationLatLon receives it,
 * getInfoList posts the page, row count and coordinates. page and isAppend are set before the
 * location request and read only when the fix arrives. A reply either replaces the adapter or
 * appends its rows to it.
 */
package com.bm.xsg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.adpter.WifiAdapter;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.WifiInfo;
import com.bm.xsg.bean.response.WifiInfoResponse;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.widget.MyProgressDialog;
import com.google.gson.Gson;

import java.util.Arrays;

public class WifiFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, LocationListener {
	ListView lvWifi;
	WifiAdapter adapter;
	AbPullToRefreshView pullRefreshView;
	private TextView tvTitle;
	MyProgressDialog dialog;
	/**
	 * total is the count reported by the last successful reply, and onFooterLoad compares it with
	 * page and rows to decide whether another page exists.
	 */
	int total = 0;
	private int page = 1;
	private int rows = 15;
	/**
	 * isAppend carries the load mode across the asynchronous location request to
	 * getLocationLatLon.
	 */
	private boolean isAppend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_wifi, null);
		initialise(view);
		return view;
	}

	@Override
	public void initialise(View view) {
		initTitleBar(view);
		pullRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		lvWifi = (ListView) view.findViewById(R.id.lv_wifi);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The list loads automatically only the first time the tab is visible with no adapter yet.
		// Later reloads come from pulls.
		if (isVisibleToUser) {
			if (adapter == null) {
				isAppend = false;
				LocationUtil.getInstance(getActivity()).startLoc(this, true);
			}
		}
	}

	private void initTitleBar(View view) {
		ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText("免费Wifi");
	}

	private void getInfoList(final int page, final boolean append,
			LocationInfo info) {
		// Only appended pages show a progress dialog; a header refresh shows none.
		if (append) {
			dialog = new MyProgressDialog(getActivity(),
					R.string.xsg_load);
			dialog.show();
		}
		AbHttpUtil http = AbHttpUtil.getInstance(getActivity());
		AbRequestParams params = new AbRequestParams();
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(rows));
		params.put("latitude", Double.toString(info.latitude));
		params.put("longitude", Double.toString(info.longitude));
		http.post("http://www.service.example/XSG/mobi/WiFiService/viewApplyWiFi.mobi", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!TextUtils.isEmpty(content)) {
							Gson gson = new Gson();
							WifiInfoResponse response = gson.fromJson(content,
									WifiInfoResponse.class);

							// A repCode of "000000" marks success, and only the first element of
							// data is used.
							if (response != null
									&& TextUtils.equals("000000",
											response.repCode)) {
								PageData<WifiInfo> data = null;
								if (response.data != null
										&& response.data.length > 0) {
									data = response.data[0];
								}
								if (data != null) {
									total = data.total;
									// Appending adds the rows to the existing adapter. Otherwise a
									// new adapter replaces the list and drops any earlier pages.
									if (append) {
										adapter.addAll(Arrays.asList(data.rows));
										adapter.notifyDataSetChanged();
									} else {
										adapter = new WifiAdapter(
												getActivity(), Arrays
														.asList(data.rows));
										lvWifi.setAdapter(adapter);
									}
								}
							}
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
						// Both indicators are ended whichever pull started the load, and the
						// dialog field keeps the last dialog created.
						pullRefreshView.onHeaderRefreshFinish();
						pullRefreshView.onFooterLoadFinish();
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed next page is asked for again by the next pull.
						if (append) {
							WifiFragment.this.page--;
						}
						AbToastUtil.showToast(getActivity(), R.string.net_error);
					}
				});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A next page exists only while total exceeds the rows already requested. For example,
		// with total 40 and rows 15: on page 1, 40 > 15, so page 2 loads; on page 2, 40 > 30, so
		// page 3 loads; on page 3, 40 > 45 fails, so loading stops.
		if (total > page * rows) {
			page++;
			isAppend = true;
			LocationUtil.getInstance(getActivity()).startLoc(this, true);
		} else {
			view.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header refresh restarts from page 1 and replaces the whole list.
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(getActivity()).startLoc(this, true);
	}

	@Override
	public void getLocationLatLon(LocationInfo info) {
		// Uses page and isAppend as they stand when the fix arrives, not as they were when the
		// location was requested.
		getInfoList(page, isAppend, info);
	}
}
