/*
 * Shows a scanned order whose summary arrives as a Parcelable extra, then loads its dishes. The
 * summary fields are bound at once. ScanDishListRequest is then called with the order id and
 * reports back through success, which fills the list and the total line, or through failure, which
 * shows the message as a toast.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.OrderScanDishAdapter;
import com.bm.xsg.bean.OrderScanDish;
import com.bm.xsg.bean.OrderScanSummary;
import com.bm.xsg.bean.request.ScanDishListRequest;

import java.util.Arrays;

public class OrderByScanDetailActivity extends BaseActivity implements ScanDishListRequest.RequestCallback {
	private TextView tvMerchant;
	private TextView tvTableType;
	private TextView tvCreateTime;
	private TextView tvTotal;
	private ListView lvDishes;

	private OrderScanSummary summary;

	private OrderScanDishAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.order_by_scan_detail);
		addChildView(R.layout.ac_order_by_scan_detail);

		Intent intent = getIntent();
		// bindData reads this extra's fields directly, so the caller must supply order_summary.
		summary = (OrderScanSummary) intent.getParcelableExtra("order_summary");
		initialise();
	}

	@Override
	public void initialise(){
		tvMerchant = (TextView) findViewById(R.id.tv_merchant);
		tvTableType = (TextView) findViewById(R.id.tv_table_type);
		tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		lvDishes = (ListView) findViewById(R.id.lv_dishes);

		bindData();
	}

	private void bindData() {
		tvMerchant.setText(summary.merchantName);
		tvTableType.setText(getString(R.string.table_number, summary.tableName));
		tvCreateTime.setText(summary.createTime);
		new ScanDishListRequest(this, this).execute(summary.orderId);
	}

	@Override
	public void success(OrderScanDish[] dishs) {
		// A null or empty result leaves the list and the total line unchanged.
		if(dishs==null || dishs.length==0){
			return;
		}

		adapter = new OrderScanDishAdapter(this, Arrays.asList(dishs));
		lvDishes.setAdapter(adapter);
		// The total is the sum of price times amount; for example, 2 at 12.5 plus 1 at 8 gives
		// 33.0. It is shown with the dish count (2 here) in the scan_dishes_total format.
		double total = 0;
		for (int i = 0; i < dishs.length; i++) {
			OrderScanDish orderScanDish = dishs[i];
			total += (orderScanDish.price*orderScanDish.amount);
		}
		tvTotal.setText(getString(R.string.scan_dishes_total,dishs.length,total));

	}

	@Override
	public void failure(String message) {
		AbToastUtil.showToast(this,message);
	}

	@Override
	public void complete() {

	}
}
