/*
 * Shows a paged, pull-to-refresh list of collected merchants for the user id in the intent or,
 * without one, for the logged-in user. Each load starts a location fix, and getLocationLatLon
 * sends the request with the page and isAppend values set just before. success appends to or
 * replaces the adapter, and complete ends the pull animations and clears the in-flight request. A
 * full reload happens on every onStart and header pull, and tapping a row opens that merchant's
 * detail screen.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.MerchantCollectAdapter;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.MerchantCollect;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.FavouriteRestaurantRequest;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class FavouriteRestaurantActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		FavouriteRestaurantRequest.RequestCallback, LocationListener {

	private AbPullToRefreshView pullRefreshView;
	private ListView lvRestaurant;

	private int total = 0;
	private int page = 1;
	private int rows = 15;
	private boolean isAppend;
	private MerchantCollectAdapter adapter;

	/**
	 * Non-null while a request is running; complete() resets it, so only one load runs at a time.
	 */
	private FavouriteRestaurantRequest request;
	private String userId;

	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildView(R.layout.ac_favourite_restaurant);

		userId = getIntent().getStringExtra("user_id");

		if (!TextUtils.isEmpty(userId))
			setTitle(R.string.ta_favourite);
		else
			setTitle(R.string.favourite_restaurant);

		initialise();
	}

	@Override
	public void initialise() {
		userInfo = BMApplication.getUserInfo();
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);

		lvRestaurant = (ListView) findViewById(R.id.lv_restaurant);
		lvRestaurant.setOnItemClickListener(this);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Same paging rule as the other list: with total 20 and rows 15, page 1 gives 15 < 20 and
		// loads page 2, then 30 ends the footer.
		if (total > page * rows) {
			page++;
			isAppend = true;
			LocationUtil.getInstance(this).startLoc(this, true);
		} else {
			view.onFooterLoadFinish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading in onStart, not onResume, refreshes the list whenever the screen becomes
		// visible again, for example after returning from a merchant's detail screen.
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(this).startLoc(this, true);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(this).startLoc(this, true);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MerchantCollect merchantCollect = adapter.getItem(position);
		Intent intent = new Intent(this, MerchantDetailActivity.class);
		intent.putExtra("merchentId", merchantCollect.merchantId);
		startActivity(intent);
	}

	private void getFavouriteRestaurantList(int pageIdx, boolean isEndLoad,
			LocationInfo info) {
		if (request == null) {
			page = pageIdx;
			request = new FavouriteRestaurantRequest(this, this);
			// With no user_id this reads userInfo.uuid, so viewing your own favourites expects a
			// logged-in user.
			String _userId = TextUtils.isEmpty(userId) ? userInfo.uuid : userId;
			request.execute(page, rows, _userId, info.latitude, info.longitude,
					isEndLoad);
		} else {
			// A load requested while another is running is dropped with a toast; page keeps
			// whatever value the caller set.
			AbToastUtil.showToast(this, R.string.please_wait);
		}
	}

	@Override
	public void success(int total, MerchantCollect[] collects,
			boolean isEndLoad) {
		this.total = total;
		// An append adds rows to the existing adapter; otherwise a new adapter replaces whatever
		// the list showed.
		if (isEndLoad) {
			adapter.addAll(Arrays.asList(collects));
			adapter.notifyDataSetChanged();
		} else {
			adapter = new MerchantCollectAdapter(this, Arrays.asList(collects));
			lvRestaurant.setAdapter(adapter);

		}

	}

	@Override
	public void failure(String msg) {
		AbToastUtil.showToast(this, msg);
		// A failure whose message contains the server's fixed no-data text installs an empty
		// adapter, so rows from an earlier load are cleared.
		if (msg.contains("查询无数据")) {
			adapter = new MerchantCollectAdapter(this,
					new ArrayList<MerchantCollect>());
			lvRestaurant.setAdapter(adapter);
		}
	}

	@Override
	public void complete() {
		// Called after success or failure, so the pull animations always stop and the next load is
		// unblocked.
		pullRefreshView.onHeaderRefreshFinish();
		pullRefreshView.onFooterLoadFinish();
		request = null;

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void getLocationLatLon(LocationInfo info) {
		getFavouriteRestaurantList(page, isAppend, info);
	}
}
