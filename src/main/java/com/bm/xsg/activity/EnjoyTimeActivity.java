/*
 * Shows a paged, pull-to-refresh list of EnjoyTime posts, either for the user id passed in the
 * intent or, without one, for the logged-in user. Every load first asks LocationUtil for a fix,
 * and getLocationLatLon then sends the request using the page and isAppend values set beforehand.
 * The success, failure and complete callbacks fill the list and end the pull animations. The
 * request field keeps at most one load in flight. Row clicks open post details, and taps inside a
 * row open profiles, merchants or navigation, or toggle a like.
 */
package com.bm.xsg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.navisdk.BaiduNaviManager;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.EnjoyTimeAdapter;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.EnjoyTimeRequest;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.listener.ComPlexNaviListener;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;

import java.util.Arrays;

public class EnjoyTimeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		EnjoyTimeRequest.RequestCallback, ComPlexNaviListener, LocationListener {
	private AbPullToRefreshView pullRefreshView;
	private ListView lvEnjoyTime;

	/**
	 * Item count from the last successful response; together with rows it decides whether a footer
	 * pull may fetch another page.
	 */
	private int total = 0;
	private int page = 1;
	private int rows = 15;
	/**
	 * Tells the next location callback whether to add rows to the list (footer load) or replace
	 * the list (resume or header refresh).
	 */
	private boolean isAppend;

	EnjoyTimeAdapter adapter;
	AbHttpUtil httpUtil;
	/**
	 * Read once in initialise, so it reflects the login state at creation; null means nobody is
	 * logged in.
	 */
	UserInfo userInfo;
	private LocationUtil locationUtil;
	private String userId;

	/**
	 * Non-null while a list request is in flight; complete() clears it, and getEnjoyTimeList
	 * refuses new loads until then.
	 */
	private EnjoyTimeRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An empty or absent user_id means the list belongs to the logged-in user; otherwise it
		// shows another user's posts.
		userId = getIntent().getStringExtra("user_id");

		// set title
		if (TextUtils.isEmpty(userId))
			setTitle(R.string.option_enjoy_time);
		else
			setTitle(R.string.ta_published);
		addChildView(R.layout.ac_enjoy_time);

		initialise();
	}

	@Override
	public void initialise() {
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);

		lvEnjoyTime = (ListView) findViewById(R.id.lv_enjoy_time);
		lvEnjoyTime.setOnItemClickListener(this);

		httpUtil = AbHttpUtil.getInstance(this);
		locationUtil = LocationUtil.getInstance(this);
		userInfo = BMApplication.getUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from page 1 and replaces the list, so returning from a detail
		// screen shows fresh data; the actual request starts from the location callback.
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(this).startLoc(this, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after success() has installed an adapter, so the adapter is set by the
		// time a row can be tapped.
		EnjoyTime enjoyTime = adapter.getItem(position);
		Intent intent = new Intent(this, PostDetailActivity.class);
		intent.putExtra("enjoy_time", enjoyTime);
		startActivity(intent);
	}

	public void showNaviDialog(int resId, final EnjoyTime enjoyTime) {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dg_login_message, null);
		TextView tvMsg = (TextView) v.findViewById(R.id.tv_message);
		tvMsg.setText(resId);

		// The custom view goes onto the window after show(), because AlertDialog builds its own
		// content when first shown and would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(v);
		final Button btnComfirm = (Button) v.findViewById(R.id.btn_dg_confirm);
		final Button btnCancel = (Button) v.findViewById(R.id.btn_dg_cancel);

		btnComfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNavigator(enjoyTime);
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void getEnjoyTimeList(int pageIdx, boolean isEndLoad,
			LocationInfo info) {
		if (request == null) {
			page = pageIdx;
			request = new EnjoyTimeRequest(this, this);
			// Without a user_id this falls back to the logged-in user's uuid, or to an empty
			// string when nobody is logged in.
			String _userId = TextUtils.isEmpty(userId) ? (userInfo == null ? "" : userInfo.uuid) : userId;
			request.execute(page, rows, _userId, info.latitude, info.longitude,
					"1", isEndLoad);
		} else {
			// A load requested while another is running is dropped with a toast.
			AbToastUtil.showToast(this, R.string.please_wait);
			// The refused next page is asked for again by the next pull.
			if (isEndLoad) {
				page--;
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Worked example with total 40 and rows 15: page 1 gives 15 < 40, so page 2 loads; page 2
		// gives 30 < 40, so page 3 loads; page 3 gives 45, which is not below 40, so the footer
		// simply finishes.
		if (total > page * rows) {
			page++;
			isAppend = true;
			// page and isAppend must be set before starting location, because getLocationLatLon
			// reads them when the fix arrives.
			LocationUtil.getInstance(this).startLoc(this, true);
		} else {
			view.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(this).startLoc(this, true);
	}

	@Override
	public void success(int total, EnjoyTime[] enjoyTimes, boolean isEndLoad) {
		this.total = total;
		// Appending relies on an adapter created by an earlier non-append load; a non-append
		// result builds a new adapter that replaces the old list entirely.
		if (isEndLoad) {
			adapter.addAll(Arrays.asList(enjoyTimes));
			adapter.notifyDataSetChanged();
		} else {
			adapter = new EnjoyTimeAdapter(this, Arrays.asList(enjoyTimes));
			// Each new adapter gets the shared in-row click listener, so taps on avatar, distance,
			// merchant or like reach onClickListener.
			adapter.setOnClickListener(onClickListener);
			lvEnjoyTime.setAdapter(adapter);
		}
	}

	@Override
	public void failure(String msg) {
		AbToastUtil.showToast(this, msg);
	}

	@Override
	public void complete() {
		// Runs after success or failure alike, ending both pull animations and clearing request so
		// the next load is allowed.
		pullRefreshView.onHeaderRefreshFinish();
		pullRefreshView.onFooterLoadFinish();
		request = null;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The row item is read back from the view's tag under a fixed integer key; the cast
			// assumes an EnjoyTime was stored there.
			final EnjoyTime enjoyTime = (EnjoyTime) v.getTag(268435457);

			if (id == R.id.riv_avatar || id == R.id.tv_nickname) {
				// The profile opens only for other users' posts; tapping your own avatar or
				// nickname does nothing.
				if (userInfo == null
						|| !TextUtils.equals(userInfo.uuid, enjoyTime.userId)) {
					Intent intent = new Intent(EnjoyTimeActivity.this,
							UserInfoActivity.class);
					intent.putExtra("user_id", enjoyTime.userId);
					startActivity(intent);
				}
			} else if (id == R.id.tv_distance) {
				showNaviDialog(R.string.str_is_navi, enjoyTime);
			} else if (id == R.id.tv_merchant) {
				Intent intent = new Intent(EnjoyTimeActivity.this,
						MerchantDetailActivity.class);
				intent.putExtra("merchentId", enjoyTime.merchantId);
				startActivity(intent);
			} else if (id == R.id.tv_like_amonut) {
				if (userInfo == null) {
					Intent intent = new Intent(EnjoyTimeActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					final String type;
					// No collectionUuid means the post isn't liked yet, so type "1" adds the like
					// and "0" removes it.
					if (TextUtils.isEmpty(enjoyTime.collectionUuid)) {
						type = "1";
					} else {
						type = "0";
					}

					AbRequestParams params = new AbRequestParams();
					params.put("type", type);
					params.put("objectUuid", enjoyTime.enjoyTimeId);
					params.put("interUuid", userInfo.uuid);

					httpUtil
							.post("http://www.food-app.example/XSG/mobi/XiangShiGuangService/saveCollection.mobi",
									params,
									new AbStringHttpResponseListener() {

										@Override
										public void onStart() {

										}

										@Override
										public void onFinish() {
											// Refreshes the rows after every attempt, whether or
											// not the item changed.
											adapter.notifyDataSetChanged();
										}

										@Override
										public void onSuccess(int statusCode,
												String content) {

											if (TextUtils.isEmpty(content))
												return;

											Gson gson = new Gson();
											BaseResponse response = gson.fromJson(
													content, BaseResponse.class);
											// Only repCode "000000" counts as success; any other
											// code leaves the item unchanged and shows no message.
											if (response == null
													|| !TextUtils.equals(
															"000000",
															response.repCode)) {
											} else {
												if ("0".equals(type)) {
													enjoyTime.collectionUuid = null;
													// likeAmount must hold an integer string; for
													// example, unliking at "5" stores "4", and liking at
													// "5" stores "6".
													enjoyTime.likeAmount = Integer
															.toString(Integer
																	.parseInt(enjoyTime.likeAmount) - 1);
												} else {
													enjoyTime.collectionUuid = userInfo.uuid;
													enjoyTime.likeAmount = Integer
															.toString(Integer
																	.parseInt(enjoyTime.likeAmount) + 1);
												}
											}

										}

										@Override
										public void onFailure(int statusCode,
												String content, Throwable error) {
										}

									});
				}
			}

		}
	};

	@Override
	public void getLocationLatLon(LocationInfo info) {
		// Every list load ends here: the fix supplies the coordinates, and page and isAppend come
		// from whichever trigger started the location request.
		getEnjoyTimeList(page, isAppend, info);
	}

	@Override
	public void naviAdapter(EnjoyTime enjoyTime) {
		launchNavigator(enjoyTime);
	}

	final void launchNavigator(EnjoyTime enjoyTime) {
		// The start point is the last fix held by LocationUtil, and the destination is the post's
		// coordinates and merchant name.
		LocationInfo info = LocationUtil.getInstance(this).getInfo();
		Log.e("navi",
				new StringBuilder().append(info.latitude).append(";")
						.append(info.longitude).append("; ").append(info.city)
						.append("; ").append(enjoyTime.latitude).append("; ")
						.append(enjoyTime.longitude).append("; ")
						.append(enjoyTime.merchantName).toString());
		BaiduNaviManager.getInstance().launchNavigator(this, info.latitude,
				info.longitude, info.city, enjoyTime.latitude,
				enjoyTime.longitude, enjoyTime.merchantName,
				2, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle bundle) {
						// The bundle supplied by the navigation SDK is forwarded unchanged to
						// BaiduNaviActivity.
						Intent intent = new Intent(EnjoyTimeActivity.this,
								BaiduNaviActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}
}
