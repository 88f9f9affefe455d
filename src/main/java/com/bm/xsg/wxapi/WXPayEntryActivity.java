/*
 * Receives WeChat payment results and shows a payment-success screen. onCreate builds the layout,
 * reads an operation tag from the application and passes the launching intent to the WeChat API,
 * which calls back onReq or onResp; onNewIntent does the same for later intents. A successful
 * payment response sends the cart's order number and the transaction id to the server through
 * callBack, and any other payment result finishes the activity. onClick sends the user to an order
 * list or merchant screen, then clears the shared Cart singleton.
 */
package com.bm.xsg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.activity.MerchantDetailActivity;
import com.bm.xsg.activity.OrderListActivity;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，必须在包名.wxapi的WXPayEntryActivity
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	private static final String TAG = "com.bm.xsg.wxapi.WXPayEntryActivity";

	private IWXAPI api;
	private Button bt_onlinepay_rever;
	/**
	 * Read once in onCreate; the value 8 sends the back button to the order list instead of the
	 * merchant detail screen.
	 */
	private int operationTAG;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.successpay);
		iv_back.setOnClickListener(this);
		operationTAG = BMApplication.getInstance().getTag();
		addChildView(R.layout.activity_onlinepaymoneysure);
		initialise();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent keeps getIntent() in step with the one being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void initialise() {
		bt_onlinepay_rever = (Button) findViewById(R.id.bt_onlinepay_rever);
		bt_onlinepay_rever.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		OrderParams params = Cart.getInstance().getOrderParams();
		int orderType = -1;
		// orderType stays -1 when there are no order params or the type string is empty; parseInt
		// throws on non-numeric text.
		if (null != params && !TextUtils.isEmpty(params.OrderType)) {
			orderType = Integer.parseInt(params.OrderType);
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			if (operationTAG == 8) {
				intent.setClass(this, OrderListActivity.class);
			} else {
				intent.setClass(this, MerchantDetailActivity.class);
			}
			// An existing instance of the target activity is brought forward and the activities
			// above it are removed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_onlinepay_rever:
			// Type 1 shows dish orders; any other value, including the default -1, shows schedule
			// orders.
			if (orderType == 1) {
				intent.setClass(this, OrderListActivity.class);
				intent.putExtra("order_type", Order.TYPE_DISHES);
			} else {
				intent.setClass(this, OrderListActivity.class);
				intent.putExtra("order_type", Order.TYPE_SCHEDULE);
			}
			startActivity(intent);
			break;

		default:
			break;
		}

		// 清空购物车
		Cart.getInstance().clear();

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付回调
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {// 正确返回
				// 支付平台返回的交易流水号 根据这个来查询 流水信息。
				String transactionId = resp.transaction;
				// 传给服务器查询支付结果
				callBack(transactionId);
			} else {
				finish();// 未成功支付 直接finish
			}
		}
	}

	private void callBack(String transactionId) {
		AbRequestParams params = new AbRequestParams();
		// Requires the cart's order params to still be set, since getOrderNum is called on them
		// directly.
		params.put("orderNum", Cart.getInstance().getOrderParams().getOrderNum());
		params.put("transactionId", transactionId);
		AbHttpUtil.getInstance(this).post("https://shop.example/app/mobi/WxpayService/queryWXPayResult.mobi", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

}
