/*
 * Runs an online payment inside a WebView. getData asks the app server to create a payment order
 * for the cart's current order, and initValue loads the payment page built from the reply. When
 * the page reaches the return address, a success code there triggers getOrderStatus, and a
 * confirmed state opens the confirmation screen with the caller's FLAGTAG; other outcomes close
 * this screen. The order field carries the transaction id from creation to the status query.
 */
package com.bm.xsg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.UMSOrder;
import com.bm.xsg.bean.response.UMSResponse;
import com.google.gson.Gson;

/**
 * @Description：银联商务
 */
public class UMSActivity extends BaseActivity {

	private WebView mWebView;

	UMSOrder order;
	private AbHttpUtil httpUtil;
	private Handler mHandler;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Defaults to 0 when the caller sets no FLAGTAG; it is only forwarded on success.
		tag = getIntent().getIntExtra("FLAGTAG", 0);
		setTitle(R.string.ums_title);
		addChildView(R.layout.ac_news);
		initHandler();
		initialise();
	}

	private void initHandler() {
		HandlerThread thread = new HandlerThread("ContactData");
		thread.start();
		mHandler = new Handler(thread.getLooper());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initialise() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		// Passwords and form data typed into the payment page are not stored by the WebView.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyAndroidWebViewClient());
		mWebView.setVisibility(View.VISIBLE);
		getData();
	}

	class MyAndroidWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The payment page's own address carries the return address as its url parameter, so
			// this branch must be tested first, or loading the page itself would be taken for the
			// return and close the screen.
			if (url.contains("https://mpos.quanminfu.com:8018/umsFrontWebQmjf/umspay")) {
				titleParentLayout.setVisibility(View.GONE);
			} else if (url.contains("http://my.html")) {
				// Only a return address containing respCode=0000 leads on to the server-side
				// check; any other code, or none, finishes the activity.
				if (url.contains("respCode=0000")) {
					getOrderStatus();
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * 拼接参数，并请求银联页面
	 */
	final void initValue(UMSOrder order) {

		// For example Sign abc, ChrCode c1, TransId t9 and mchantUserCode u2 give
		// ?merSign=abc&chrCode=c1&tranId=t9, then the return address, then &mchantUserCode=u2;
		// values are appended as they are.
		String params = "?merSign=" + order.Sign;
		params = params + "&chrCode=" + order.ChrCode;
		params = params + "&tranId=" + order.TransId;
		params = params + "&url=http://my.html";
		params = params + "&mchantUserCode=" + order.mchantUserCode;

		String target_url = "https://mpos.quanminfu.com:8018/umsFrontWebQmjf/umspay" + params;

		mWebView.loadUrl(target_url);
	}

	/**
	 * 网络连接获取下单数据
	 */
	private void getData() {
		// Reads the order number, total price and user id from the cart singleton, so a cart order
		// must exist before this screen opens.
		OrderParams orderParams = Cart.getInstance().getOrderParams();
		if (httpUtil == null) {
			httpUtil = AbHttpUtil.getInstance(mContext);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("orderNum", orderParams.getOrderNum());
		params.put("orderAmount", orderParams.totalPrice);
		params.put("custUuid", orderParams.userId);

		httpUtil.post("https://www.app-server.example/XSG/mobi/UmspayService/createUmspayOrder.mobi", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (content != null && content.length() > 0) {
					Gson gson = new Gson();
					UMSResponse baseData = gson.fromJson(content, UMSResponse.class);
					// Only repCode 000000 with at least one entry starts payment; an empty list
					// shows the failure toast but keeps the screen open, other codes also finish,
					// and empty content or a network failure does nothing.
					if (baseData != null && "000000".equals(baseData.repCode)) {

						if (baseData.data != null && baseData.data.length > 0) {
							order = baseData.data[0];
							initValue(order);
						} else {
							Toast.makeText(mContext, "银联下单失败", Toast.LENGTH_LONG).show();
						}
					} else {

						Toast.makeText(mContext, "银联下单失败", Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});

	}

	/**
	 * 查询订单支付状态
	 */
	private void getOrderStatus() {
		OrderParams orderParams = Cart.getInstance().getOrderParams();
		if (httpUtil == null) {
			httpUtil = AbHttpUtil.getInstance(mContext);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("orderNum", orderParams.getOrderNum());
		// Relies on order having been set by getData; the return address can only load after the
		// page that getData's reply started.
		params.put("transId", order.TransId);
		httpUtil.post("https://www.app-server.example/XSG/mobi/UmspayService/queryUmspayOrder.mobi", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (content != null && content.length() > 0) {
					Gson gson = new Gson();
					UMSResponse baseData = gson.fromJson(content, UMSResponse.class);
					if (baseData != null && "000000".equals(baseData.repCode)) {
						if (baseData.data != null && baseData.data.length > 0) {
							// The reply replaces the stored order, and its TransState decides the
							// outcome.
							order = baseData.data[0];
							orderStatusDispose(order);
						} else {
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(mContext, "网络异常，请稍后在试", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 处理订单的支付状态
	 */
	final void orderStatusDispose(UMSOrder order) {
		// TransState must be a decimal integer string; only a value equal to UMS_STATUS_SUCCESS
		// moves on, and this screen stays in the back stack behind the confirmation.
		int status = Integer.parseInt(order.TransState);
		if (status == UMSOrder.UMS_STATUS_SUCCESS) {
			Intent intent = new Intent();
			intent.setClass(mContext, OnlinePayMoneySureActivity.class);
			intent.putExtra("FLAGTAG", tag);
			startActivity(intent);
		} else {
			finish();
		}
	}

}
