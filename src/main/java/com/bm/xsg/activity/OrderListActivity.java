/*
 * Drives one order-list screen that can switch between a status-filtered order list and a
 * scan-order list at run time, re-pointing one ListView at a fresh adapter after each page-1 load.
 * Taps on the mode switch and status tabs end in getOrderList or getScanOrderList, each allowing
 * one request in flight through its request field. The two callbacks update total and page, fill
 * or extend the adapter and clear that field in complete. Pull gestures reuse the same entry
 * points, and the page and total values decide whether a bottom pull fetches more.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.OrderAdapter;
import com.bm.xsg.adpter.OrderByScanAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderScanSummary;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.OrderScanRequest;
import com.bm.xsg.bean.request.OrderSummaryRequest;
import com.bm.xsg.utils.FinalUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the user's orders in three modes chosen by orderType: TYPE_SCHEDULE is my orders with
 * status tabs only, TYPE_DISHES is dishes orders, and TYPE_SCAN is scan orders. Both lists are
 * paged, with pull-down refresh and load-more at the bottom.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Starts at -1, matching no tab, so the first changeOrderStatus call always counts as a change
	 * and sends a request.
	 */
	private int searchStatus = -1;
	private int orderType;

	/**
	 * Tab selections that requestSearch maps to the state filter sent with the order request.
	 */
	private static final int SEARCH_ALL = 0;
	private static final int SEARCH_TRADING = 1;
	private static final int SEARCH_CLOSED = 2;
	private static final int SEARCH_FINISHED = 3;

	ListView lvOrders;

	OrderAdapter orderAdapter;
	OrderSummaryRequest orderRequest;

	OrderByScanAdapter scanAdapter;
	OrderScanRequest scanRequest;

	RelativeLayout rl_no_data;
	AbPullToRefreshView pullRefreshView;

	private LinearLayout llSearchType;

	private LinearLayout llDishes;
	private TextView tvDishesOrder;
	private TextView tvScanOrder;

	private TextView tvAll;
	private TextView tvTrading;
	private TextView tvClosed;
	private TextView tvFinished;

	private ImageView ivLightAll;
	private ImageView ivLightTrading;
	private ImageView ivLightClosed;
	private ImageView ivLightFinished;

	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cart.getInstance().clear();// 清空购物车
		addChildView(R.layout.ac_order_list);
		// If no extra is passed, the screen opens in TYPE_SCHEDULE.
		orderType = getIntent().getIntExtra("order_type", Order.TYPE_SCHEDULE);
		userInfo = BMApplication.getUserInfo();
		initialise();
	}

	@Override
	public void initialise() {
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
		llSearchType = (LinearLayout) findViewById(R.id.ll_search_type);
		llDishes = (LinearLayout) findViewById(R.id.ll_dishes);
		tvDishesOrder = (TextView) findViewById(R.id.tv_dishes_order);
		tvScanOrder = (TextView) findViewById(R.id.tv_scan_order);

		tvDishesOrder.setOnClickListener(this);
		tvScanOrder.setOnClickListener(this);

		tvAll = (TextView) findViewById(R.id.tv_all);
		tvTrading = (TextView) findViewById(R.id.tv_trading);
		tvClosed = (TextView) findViewById(R.id.tv_closed);
		tvFinished = (TextView) findViewById(R.id.tv_finished);

		tvAll.setOnClickListener(this);
		tvTrading.setOnClickListener(this);
		tvClosed.setOnClickListener(this);
		tvFinished.setOnClickListener(this);

		ivLightAll = (ImageView) findViewById(R.id.iv_light_all);
		ivLightTrading = (ImageView) findViewById(R.id.iv_light_trading);
		ivLightClosed = (ImageView) findViewById(R.id.iv_light_closed);
		ivLightFinished = (ImageView) findViewById(R.id.iv_light_finished);

		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		lvOrders = (ListView) findViewById(R.id.lv_orders);

		lvOrders.setOnItemClickListener(this);

		// TYPE_SCHEDULE hides the dishes/scan switch, and TYPE_SCAN hides the status tabs.
		if (orderType == Order.TYPE_SCHEDULE) {
			setTitle(R.string.schedule_my_order_);
			llDishes.setVisibility(View.GONE);
			changeOrderStatus(R.id.tv_all);
		} else {
			if (orderType == Order.TYPE_SCAN) {
				llSearchType.setVisibility(View.GONE);
			}
			setTitle(R.string.dishes_order);
			llDishes.setVisibility(View.VISIBLE);
			chooseDishesType();
		}

		// 返回主页
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMyInfo();
			}
		});
		// 返回主页结束
	}

	@Override
	public void onClick(View v) {
		// Kept so that tapping the mode already shown does not reload the list.
		int oldOrderType = orderType;
		switch (v.getId()) {
		case R.id.tv_dishes_order:// 点菜订单
			orderType = Order.TYPE_DISHES;
			// Dishes mode brings back the status tabs that scan mode hides.
			llSearchType.setVisibility(View.VISIBLE);
			if (oldOrderType != orderType) { // 点菜类型可能改变
				chooseDishesType();
			}
			break;
		case R.id.tv_scan_order:
			saoMaDish(oldOrderType);
			break;
		case R.id.tv_all:
		case R.id.tv_trading:
		case R.id.tv_closed:
		case R.id.tv_finished:
			changeOrderStatus(v.getId());
			break;
		}
	}

	/**
	 * Switches to scan mode and hides the status tabs; the scan list reloads only when the mode
	 * actually changed.
	 */
	private void saoMaDish(int oldOrderType) {
		// 扫码下单
		orderType = Order.TYPE_SCAN;
		llSearchType.setVisibility(View.GONE);
		if (oldOrderType != orderType) {// 点菜类型可能改变
			chooseDishesType();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is backed by scanAdapter in scan mode and by orderAdapter otherwise, so the
		// adapter for the current mode must be set before an item can be tapped.
		Intent intent = null;
		if (orderType == Order.TYPE_SCAN) {
			intent = new Intent(this, OrderByScanDetailActivity.class);
			OrderScanSummary os = scanAdapter.getItem(position);
			intent.putExtra("order_summary", os);
		} else {
			OrderSummary os = orderAdapter.getItem(position);
			intent = new Intent(this, OrderDetailActivity.class);
			// Passing the mode lets the detail screen tell dishes orders from schedule orders.
			intent.putExtra("order_type", orderType);
			intent.putExtra("order_summary", os);
		}
		startActivity(intent);
	}

	/**
	 * Restyles the two mode buttons and loads page 1 for the chosen mode.
	 */
	private void chooseDishesType() {
		Resources r = getResources();
		// Empties the list at once so rows from the previous mode are not shown or tapped while
		// the new page loads.
		lvOrders.setAdapter(null);
		if (orderType == Order.TYPE_DISHES) {
			tvDishesOrder.setBackgroundResource(R.drawable.bg_order_dishes_selected);
			tvDishesOrder.setTextColor(r.getColor(R.color.white));
			tvScanOrder.setBackgroundResource(R.drawable.bg_order_scan_normal);
			tvScanOrder.setTextColor(r.getColor(R.color.brown));
			// Resetting to -1 makes changeOrderStatus(tv_all) see a change and reload, even if All
			// was already the selected tab in the other mode.
			searchStatus = -1;

			changeOrderStatus(R.id.tv_all);
		} else {
			tvDishesOrder.setBackgroundResource(R.drawable.bg_order_dishes_normal);
			tvDishesOrder.setTextColor(r.getColor(R.color.brown));
			tvScanOrder
					.setBackgroundResource(R.drawable.bg_order_scan_selected);
			tvScanOrder.setTextColor(r.getColor(R.color.white));
			lvOrders.setAdapter(null);

			getScanOrderList(1, false);
		}
	}

	/**
	 * Highlights the tapped tab and stores its SEARCH_ value; any id other than trading, closed or
	 * finished selects All. A reload happens only on a change: tapping Trading twice sends one
	 * request, because the second tap finds searchStatus already equal to SEARCH_TRADING.
	 */
	private void changeOrderStatus(int status) {
		Resources r = getResources();
		int c_normal = r.getColor(R.color.order_tab_text);
		int c_selected = r.getColor(R.color.orange);
		int oldType = searchStatus;
		if (status == R.id.tv_trading) {
			tvAll.setTextColor(c_normal);
			tvTrading.setTextColor(c_selected);
			tvClosed.setTextColor(c_normal);
			tvFinished.setTextColor(c_normal);

			ivLightAll.setVisibility(View.INVISIBLE);
			ivLightTrading.setVisibility(View.VISIBLE);
			ivLightClosed.setVisibility(View.INVISIBLE);
			ivLightFinished.setVisibility(View.INVISIBLE);

			searchStatus = SEARCH_TRADING;
		} else if (status == R.id.tv_closed) {
			tvAll.setTextColor(c_normal);
			tvTrading.setTextColor(c_normal);
			tvClosed.setTextColor(c_selected);
			tvFinished.setTextColor(c_normal);

			ivLightAll.setVisibility(View.INVISIBLE);
			ivLightTrading.setVisibility(View.INVISIBLE);
			ivLightClosed.setVisibility(View.VISIBLE);
			ivLightFinished.setVisibility(View.INVISIBLE);

			searchStatus = SEARCH_CLOSED;
		} else if (status == R.id.tv_finished) {
			tvAll.setTextColor(c_normal);
			tvTrading.setTextColor(c_normal);
			tvClosed.setTextColor(c_normal);
			tvFinished.setTextColor(c_selected);

			ivLightAll.setVisibility(View.INVISIBLE);
			ivLightTrading.setVisibility(View.INVISIBLE);
			ivLightClosed.setVisibility(View.INVISIBLE);
			ivLightFinished.setVisibility(View.VISIBLE);

			searchStatus = SEARCH_FINISHED;
		} else {
			tvAll.setTextColor(c_selected);
			tvTrading.setTextColor(c_normal);
			tvClosed.setTextColor(c_normal);
			tvFinished.setTextColor(c_normal);

			ivLightAll.setVisibility(View.VISIBLE);
			ivLightTrading.setVisibility(View.INVISIBLE);
			ivLightClosed.setVisibility(View.INVISIBLE);
			ivLightFinished.setVisibility(View.INVISIBLE);

			searchStatus = SEARCH_ALL;
		}

		if (oldType != searchStatus) {
			lvOrders.setAdapter(null);
			requestSearch(1, false);
		}
	}

	/**
	 * Here method is the page number. Trading sends "0,1", Closed "3", Finished "2", and All (or
	 * the initial -1) sends a null state.
	 */
	final void requestSearch(int method, boolean lazy) {
		switch (searchStatus) {
		case SEARCH_TRADING:
			getOrderList(method, "0,1", lazy);
			break;
		case SEARCH_CLOSED:
			getOrderList(method, "3", lazy);
			break;
		case SEARCH_FINISHED:
			getOrderList(method, "2", lazy);
			break;
		case SEARCH_ALL:
		default:
			getOrderList(method, null, lazy);
			break;
		}
	}

	// 在屏幕滚到底部时触发该方法
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// For example, with total 40 and rows 15, page 2 covers 30 items, so page 3 is requested;
		// after that 45 is not below 40, so the footer just finishes.
		if (total > (page * rows)) {
			// 刷新
			if (orderType == Order.TYPE_SCAN) {
				getScanOrderList(page + 1, true);
			} else {
				requestSearch(page + 1, true);
			}
		} else {
			// 刷新结束
			view.onFooterLoadFinish();
		}
	}

	// 当拉刷新才会刷新数据
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 刷新
		if (orderType == Order.TYPE_SCAN) {
			// A page-1, non-lazy load builds a new adapter instead of appending to the current
			// one.
			getScanOrderList(1, false);
		} else {
			requestSearch(1, false);
		}
	}

	/**
	 * A non-null orderRequest means a request is running, so a second call only shows a toast and
	 * sends nothing.
	 */
	private void getOrderList(int page, String state, boolean lazy) {
		if (orderRequest == null) {
			// A first page is set when the request is sent; a next page only when it arrives.
			if (!lazy) {
				this.page = page;
			}
			// Recorded so complete() can tell whether the tab changed while this request ran.
			requestStatus = searchStatus;
			orderRequest = new OrderSummaryRequest(this, orderCallback);
			// "1" requests dishes orders (TYPE_DISHES) and "0" requests the others. The callback maps
			// this back to a mode.
			String orderState = orderType == Order.TYPE_DISHES ? "1"
					: "0";
			// The lazy flag comes back to the callback as isLoadMore and selects append or
			// replace.
			orderRequest.execute(page, rows, userInfo.uuid, state, orderState,
					lazy);
		} else {
			AbToastUtil.showToast(this, R.string.please_wait);
		}
	}

	/**
	 * Follows the same single-request rule as getOrderList, with no status filter.
	 */
	private void getScanOrderList(int page, boolean lazy) {
		if (scanRequest == null) {
			if (!lazy) {
				this.page = page;
			}
			scanRequest = new OrderScanRequest(OrderListActivity.this,
					scanCallback);
			scanRequest.execute(page, rows, userInfo.uuid, lazy);
		} else {
			AbToastUtil.showToast(this, R.string.please_wait);
		}
	}

	/**
	 * Set from the count in each successful response and compared with page * rows to decide
	 * whether more pages exist.
	 */
	int total = 0;
	/**
	 * The last page loaded; load-more raises it only after its response succeeds, so a failed
	 * load-more asks for the same page again.
	 */
	private int page = 1;
	/** The status tab the running order request was sent for. */
	private int requestStatus;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 15;

	/**
	 * Handles order-list responses. A load-more appends to orderAdapter, and a first page replaces
	 * the adapter.
	 */
	private OrderSummaryRequest.RequestCallback orderCallback = new OrderSummaryRequest.RequestCallback() {
		@Override
		public void success(String orderState, int count,
				OrderSummary[] orderArray, boolean isLoadMore) {
			total = count;
			if (isLoadMore) {
				page++;
				if (orderArray != null && orderArray.length > 0) {
					rl_no_data.setVisibility(View.GONE);
					orderAdapter.addAll(Arrays.asList(orderArray));
				} else {
					rl_no_data.setVisibility(View.VISIBLE);
				}
				orderAdapter.notifyDataSetChanged();
			} else {
				// The mode comes from the echoed orderState: "1" gives TYPE_DISHES and anything
				// else gives TYPE_SCHEDULE.
				int type = TextUtils.equals("1", orderState) ? Order.TYPE_DISHES
						: Order.TYPE_SCHEDULE;

				List<OrderSummary> orders = null;
				if (orderArray != null) {
					orders = Arrays.asList(orderArray);
				}
				if (orders == null || orders.size() == 0) {
					rl_no_data.setVisibility(View.VISIBLE);
				} else {
					rl_no_data.setVisibility(View.GONE);
				}

				// The adapter's refresh hook reloads page 1 of the currently selected tab.
				orderAdapter = new OrderAdapter(OrderListActivity.this, orders,
						type, new OrderAdapter.RefreshListener() {
							@Override
							public void refresh() {
								requestSearch(1, false);
							}
						});
				lvOrders.setAdapter(orderAdapter);
			}
		}

		@Override
		public void failure(String message) {
			AbToastUtil.showToast(OrderListActivity.this, message);
		}

		@Override
		public void complete() {
			// Both spinners are stopped because either a header pull or a footer pull may have
			// started this request.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Clearing the field lets getOrderList send the next request; a tab chosen while it ran
			// is loaded now.
			orderRequest = null;
			if (requestStatus != searchStatus) {
				requestSearch(1, false);
			}
		}
	};
	/**
	 * Handles scan-order responses the same way as orderCallback. The orders field persists
	 * between responses.
	 */
	private OrderScanRequest.RequestCallback scanCallback = new OrderScanRequest.RequestCallback() {
		private List<OrderScanSummary> orders = null;

		@Override
		public void success(int count, OrderScanSummary[] orderArray,
				boolean isLoadMore) {
			total = count;
			if (isLoadMore) {
				page++;
				if (orderArray != null && orderArray.length > 0) {
					rl_no_data.setVisibility(View.GONE);
					scanAdapter.addAll(Arrays.asList(orderArray));
				} else {
					rl_no_data.setVisibility(View.VISIBLE);
				}
				scanAdapter.notifyDataSetChanged();
			} else {
				if (orderArray != null) {
					orders = Arrays.asList(orderArray);
				}
				if (orders == null || orders.size() == 0) {
					rl_no_data.setVisibility(View.VISIBLE);
				} else {
					rl_no_data.setVisibility(View.GONE);
				}
				scanAdapter = new OrderByScanAdapter(OrderListActivity.this,
						orders);
				lvOrders.setAdapter(scanAdapter);
			}
		}

		@Override
		public void failure(String message) {
			AbToastUtil.showToast(OrderListActivity.this, message);
		}

		@Override
		public void complete() {
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Clearing the field lets getScanOrderList send its next request.
			scanRequest = null;
		}
	};

	// 物理返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and not passed to super, so the default finish on back does not
		// run; other keys go to the base class.
		boolean isBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出当前activity
			goToMyInfo();
			isBack = false;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/**
	 * Returns to TabMainActivity and first updates the static state in FinalUtil that the tab
	 * screen reads.
	 */
	final void goToMyInfo() {
		if (FinalUtil.myInfo != null) {
			FinalUtil.myInfo.select(0x00);
		}
		FinalUtil.IS_PERSION = 100101;
		Intent intent = new Intent();
		intent.setClass(OrderListActivity.this, TabMainActivity.class);
		// With CLEAR_TOP, an existing TabMainActivity in the task is brought forward and the
		// activities above it, including this one, are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume selects the All tab again, except in scan mode, which has no status tabs.
		// The list reloads only if a different tab was selected before.
		if (orderType != Order.TYPE_SCAN) {
			changeOrderStatus(R.id.tv_all);
		}
	}

}
