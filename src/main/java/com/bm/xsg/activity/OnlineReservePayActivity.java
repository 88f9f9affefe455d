/*
 * Shows the order to pay and sends the user on by the chosen payment option. The order always
 * comes from the cart's shared OrderParams. When an order_summary extra is present, its fields are
 * first copied into those params; otherwise they are shown as the cart left them, with the dish
 * list only when asked for and when the cart is not empty. FLAGTAG is stored on the application
 * and passed on to UMSActivity.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.FoodListAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.DateUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付订单: the order (from the cart, or the order list's order_summary) and the three ways to pay:
 * 银联 through UMSActivity, 微信 through the WeChat API, 支付宝.
 */
public class OnlineReservePayActivity extends BaseActivity implements View.OnClickListener {
	private int flagTag;
	private RadioGroup payGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付订单");
		addChildView(R.layout.activity_onlinereservepay);
		// Defaults to 0 when the caller gives no FLAGTAG.
		flagTag = getIntent().getIntExtra("FLAGTAG", 0);
		app.setTag(flagTag);
		initialise();
	}

	@Override
	public void initialise() {
		OrderParams params = Cart.getInstance().getOrderParams();
		OrderSummary summary = getIntent().getParcelableExtra("order_summary");
		TextView merchant = (TextView) findViewById(R.id.bt_onlineserver_locationss);
		TextView seat = (TextView) findViewById(R.id.bt_onlineserver_Seatss);
		TextView time = (TextView) findViewById(R.id.bt_onlineserver_timesss);
		TextView total = (TextView) findViewById(R.id.tv_onlinerserpay_total);
		ListView dishes = (ListView) findViewById(R.id.lv_onlineservers);
		if (summary != null) {
			// 从订单列表进入: the cart was cleared, so the order to pay is copied into it
			params.merUUid = summary.merchantId;
			params.merName = summary.merchantName;
			params.setSeatName(summary.tableType);
			params.seatTime = summary.mealTime;
			params.totalPrice = String.valueOf(summary.amount);
			params.setOrderNum(summary.orderNum);
			params.setOrderUUId(summary.orderId);
			// A missing order_type counts as Order.TYPE_SCHEDULE. Only Order.TYPE_DISHES maps to
			// "1"; everything else maps to "0".
			params.OrderType = getIntent().getIntExtra("order_type", Order.TYPE_SCHEDULE) == Order.TYPE_DISHES ? "1" : "0";
			// The summary's meal time is shown as it comes, while the cart's seatTime goes through
			// DateUtil.getStrByStrDate.
			time.setText(summary.mealTime);
			dishes.setVisibility(View.GONE);
		} else {
			time.setText(DateUtil.getStrByStrDate(params.seatTime));
			// Dishes show only when SHOWFOOD is exactly 6 and the cart holds items. A missing
			// extra reads as 7 and hides them.
			boolean withDishes = getIntent().getIntExtra("SHOWFOOD", 7) == 6 && !Cart.getInstance().isEmpty();
			if (withDishes) {
				dishes.setAdapter(new FoodListAdapter(this, Cart.getInstance().getItemList()));
			} else {
				dishes.setVisibility(View.GONE);
			}
		}
		merchant.setText(params.merName);
		seat.setText(params.getSeatName());
		// totalPrice must be a numeric string; Double.parseDouble throws on anything else,
		// including null.
		total.setText(getString(R.string.how_much_yuan, Double.parseDouble(params.totalPrice)));
		payGroup = (RadioGroup) findViewById(R.id.rg_onlinerespay);
		((Button) findViewById(R.id.bt_onlinerserverpay_sures)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The button does nothing beyond a prompt until one of the three options is checked.
		int checked = payGroup.getCheckedRadioButtonId();
		if (checked == R.id.cb_onlinepay_one) {
			// The 银联 option carries the same FLAGTAG on to UMSActivity.
			Intent intent = new Intent(this, UMSActivity.class);
			intent.putExtra("FLAGTAG", flagTag);
			startActivity(intent);
		} else if (checked == R.id.cb_onlinepay_two) {
			IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "未安装微信，支付失败", Toast.LENGTH_SHORT).show();
			}
		} else if (checked == R.id.cb_onlinepay_three) {
			Toast.makeText(this, "未安装支付宝，支付失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}
}
