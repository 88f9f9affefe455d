/*
 * Shows a paged list of users, either those a user follows or that user's fans, for the logged-in
 * user (no "user_id" extra) or for another user. onCreate picks the title from the two modes,
 * initialise wires the views, and load posts the page request. The response listener parses the
 * reply and hands rows to refresh, which either replaces the adapter or appends to it. Pull-down
 * resets to page 1 and pull-up advances the page. The fields page, total, isAppend and adapter are
 * shared state between these callbacks.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.UserInfoAdapter;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.UserList;
import com.bm.xsg.bean.response.TotlaIsZoneResponse;
import com.bm.xsg.bean.response.UserListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class UserListActivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	public static final String ARG_LIST_TYPE = "list_type";
	public static final int LIST_TYPE_FOLLOW = 0;
	public static final int LIST_TYPE_FAN = 1;
	
	/**
	 * Either LIST_TYPE_FOLLOW or LIST_TYPE_FAN; it selects the title, the amount label and the
	 * endpoint used by load.
	 */
	private int userListType;
	/**
	 * Empty means the list belongs to the logged-in user: the search bar is shown and load sends
	 * that user's uuid instead.
	 */
	String userId;

	private AbHttpUtil httpUtil;
	private RelativeLayout rlSearch;
	private EditText et_search;
	private TextView tvSearch;
	private LinearLayout llAmount;
	TextView tvAmount;
	/**
	 * Total count reported by the last accepted response; onFooterLoad compares it with page *
	 * rows to decide whether another page exists.
	 */
	int total = 0;

	AbPullToRefreshView pullRefreshView;
	private ListView lvUser;
	private UserInfoAdapter adapter;

	// 向服务器请求数据默认多少条/每页
	private int rows = 15;

	// 请求第几页的数据
	private int page = 1;

	// 是否是在加载更多
	private boolean isAppend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getStringExtra("user_id");
		// A missing extra falls back to the follow list.
		userListType = intent.getIntExtra(ARG_LIST_TYPE, LIST_TYPE_FOLLOW);
		if (TextUtils.isEmpty(userId)) {
			if (userListType == LIST_TYPE_FOLLOW) {
				setTitle(R.string.my_follows);
			} else {
				setTitle(R.string.my_fans);
			}
		} else {
			if (userListType == LIST_TYPE_FOLLOW) {
				setTitle(R.string.ta_follows);
			} else {
				setTitle(R.string.ta_fans);
			}
		}
		// The layout must be attached before initialise runs, because every findViewById there
		// resolves against it.
		addChildView(R.layout.ac_user_list);
		// 初始化各组件
		initialise();

		// 获得http请求对象
		httpUtil = AbHttpUtil.getInstance(this);
		// 加载数据
		load(page, rows);

	}

	@Override
	public void initialise() {
		rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		llAmount = (LinearLayout) findViewById(R.id.ll_amount);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		// Own list gets the search bar; another user's list gets the amount row, labelled by mode.
		if (TextUtils.isEmpty(userId)) {
			rlSearch.setVisibility(View.VISIBLE);
		} else {
			llAmount.setVisibility(View.VISIBLE);
			TextView label = (TextView) findViewById(R.id.tv_amount_label);
			if (userListType == LIST_TYPE_FOLLOW) {
				label.setText(R.string.follows_label);
			} else {
				label.setText(R.string.fans_label);
			}
		}
		et_search = (EditText) findViewById(R.id.et_searchContent);

		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);

		tvSearch = (TextView) findViewById(R.id.tv_searchContent);
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});

		// 设置监听器
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);

		lvUser = (ListView) findViewById(R.id.lv_user);
		lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserInfo user = (UserInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(UserListActivity.this,
						UserInfoActivity.class);
				intent.putExtra("user_id", user.uuid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example with total 40 and rows 15: on page 1, 40 > 15 loads page 2; on page 2, 40 > 30
		// loads page 3; on page 3, 40 > 45 is false, so the footer is stopped here (no request
		// will reach onFinish) and a toast is shown.
		if (total > ((page) * rows)) {
			isAppend = true;
			page++;
			load(page, rows);
		} else {
			view.onFooterLoadFinish();
			AbToastUtil.showToast(UserListActivity.this, R.string.no_more_data);
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// isAppend false makes refresh replace the adapter instead of adding to it.
		isAppend = false;
		page = 1;
		load(page, rows);
	}

	private void load(int page, int rows) {
		String url;
		if (userListType == LIST_TYPE_FOLLOW) {
			url = "http://www.app-server.example/XSG/mobi/XSGService/viewAttentionUser.mobi";
		} else {
			url = "http://www.app-server.example/XSG/mobi/XSGService/viewToAttentionUser.mobi";
		}
		UserInfo loginUser = BMApplication.getUserInfo();
		AbRequestParams params = new AbRequestParams();
		// Target uuid is the viewed user when given, otherwise the logged-in user.
		params.put("uuid", TextUtils.isEmpty(userId) ? loginUser.uuid : userId);
		params.put("uuid", TextUtils.isEmpty(userId) ? loginUser.uuid : userId);
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(rows));
		// The search box text is sent as a nickname filter, or an empty string when blank, so
		// paging and search share this one request.
		params.put("nickName",
				TextUtils.isEmpty(et_search.getText().toString()) ? ""
						: et_search.getText().toString());
		// The reply arrives asynchronously in responseListener; nothing here waits for it.
		httpUtil.post(url, params, responseListener);
	}

	/**
	 * A null array leaves the list as it is; in append mode the rows join the current adapter,
	 * otherwise a new adapter replaces it.
	 */
	final void refresh(UserInfo[] users) {
		if (users != null) {
			if (isAppend) {
				adapter.addAll(Arrays.asList(users));
				adapter.notifyDataSetChanged();
			} else {
				adapter = new UserInfoAdapter(this, Arrays.asList(users));
				lvUser.setAdapter(adapter);
			}
		}
	}

	private AbHttpResponseListener responseListener = new AbStringHttpResponseListener() {

		@Override
		public void onStart() {

		}

		// Both indicators are stopped on every finished request, whichever gesture started it and
		// whether it succeeded or failed.
		@Override
		public void onFinish() {
			// 停止刷新
			pullRefreshView.onFooterLoadFinish();
			pullRefreshView.onHeaderRefreshFinish();
			
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Non-200 replies are dropped without changing the list or total.
			if(statusCode != 200)
				return;
			if (!TextUtils.isEmpty(content)) {
				System.out.println(content);

				Gson gson = new Gson();
				// The body is parsed twice: first as TotlaIsZoneResponse to require repCode
				// "M0000" and a positive total in data[0], then as UserListResponse for the rows;
				// any failed check returns early.
				TotlaIsZoneResponse base = gson.fromJson(content, TotlaIsZoneResponse.class);
				if(base == null) {
					return;
				}
				if(!TextUtils.equals("M0000", base.repCode)) {
					return;
				}
				if(base.data == null || base.data.length == 0) {
					return;
				}
				if(base.data[0].total <= 0) {
					return;
				}

				UserListResponse users = gson.fromJson(content,
						UserListResponse.class);
				UserList userList = null;
				if(users.data != null && users.data.length > 0) {
					userList = users.data[0];
				}
				// total is refreshed on each accepted page; the number is only shown when viewing
				// another user.
				total = userList.total;
				if(!TextUtils.isEmpty(userId)) {
					tvAmount.setText(Integer.toString(total));
				}
				refresh(userList.rows);
			}
		}

	};

	/**
	 * A blank search box does nothing; otherwise the list is emptied and paging restarts at page 1
	 * with 15 rows, leaving isAppend as it was.
	 */
	final void search() {
		if (!TextUtils.isEmpty(et_search.getText().toString())) {
			adapter = new UserInfoAdapter(this,
					new ArrayList<UserInfo>());
			lvUser.setAdapter(adapter);
			page = 1;
			rows = 15;
			total = 0;
			load(page, rows);
		}
	}
}
