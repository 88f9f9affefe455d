/*
 * Shows the detail of the order passed under the "order" extra, with a title chosen by order type.
 * Scheduled orders hide the dish section, and all other orders get three inflated dish rows.
 * Tapping the merchant opens MerchantDetailActivity.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Order;

public class ConfirmArrivalActivity extends BaseActivity implements
		View.OnClickListener {

	private Order order;
	private TextView tvMerchant;
	private LinearLayout llDishes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addChildView(R.layout.ac_confirm_arrival);
		// The order must be read before the title is set and before initialise, since both branch
		// on orderType.
		this.order = getIntent().getParcelableExtra("order");
		if (order.orderType == Order.TYPE_SCHEDULE) {
			setTitle(R.string.order_detail);
		} else {
			setTitle(R.string.order_with_dishes_detail);
		}

		initialise();
	}

	@Override
	public void initialise() {
		tvMerchant = (TextView) findViewById(R.id.tv_merchant);
		tvMerchant.setOnClickListener(this);

		llDishes = (LinearLayout) findViewById(R.id.ll_dishes);
		if (order.orderType == Order.TYPE_SCHEDULE) {
			llDishes.setVisibility(View.GONE);
		} else {
			createDishesView();
		}
	}

	private void createDishesView() {
		for (int i = 0; i < 3; i++) {
			View dishView = View.inflate(this, R.layout.item_order_dish, null);
			TextView tvLineName = (TextView) dishView
					.findViewById(R.id.tv_line_name);
			TextView tvLineCount = (TextView) dishView
					.findViewById(R.id.tv_line_count);
			TextView tvLinePrice = (TextView) dishView
					.findViewById(R.id.tv_line_price);
			// Inserting at i + 1 places the rows in order 0, 1, 2 just after the section's first
			// child.
			llDishes.addView(dishView, i + 1);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_merchant:

			startActivity(new Intent(this, MerchantDetailActivity.class));
			break;
		case R.id.btn_action:
			showDialog(getString(R.string.is_cancel), true, false);
			break;
		}
	}
}
