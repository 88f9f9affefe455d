/*
 * Submits an order by serializing OrderInfo with Gson into a single "orderInfo" form field and
 * posting it. The listener calls complete from onFinish. From the reply it calls success with the
 * returned order items or failure with raw text.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.OrderInfo;
import com.bm.xsg.bean.OrderItem;
import com.bm.xsg.bean.response.OrderResponse;
import com.google.gson.Gson;

public class OnlineRequest {

	final RequestCallback callback;
	private final AbHttpUtil httpUtil;

	public OnlineRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	public void execute(OrderInfo orderInfo) {
		AbRequestParams params = new AbRequestParams();

		Gson gson = new Gson();
		// The whole order travels as one JSON string rather than separate fields, so its shape
		// follows OrderInfo's Gson mapping.
		String infoJson = gson.toJson(orderInfo);
		params.put("orderInfo", infoJson);
		httpUtil.post("http://www.food-service.example/XSG/mobi/XSGService/order.mobi", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				callback.complete();
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					OrderResponse response = gson.fromJson(json, OrderResponse.class);
					if (response != null) {
						if (TextUtils.equals("M0000", response.repCode)) {
							OrderItem[] items = null;
							if (response.data != null && response.data.length > 0) {
								items = response.data;
							}
							// Success needs repCode "M0000" and at least one item. Otherwise
							// failure receives the full reply body, not just a message. A reply
							// that parses to null calls neither.
							if (items != null && items.length > 0) {
								callback.success(items);
							} else {
								callback.failure(json);
							}
						} else {
							callback.failure(json);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// HTTP failures pass the library's content string, so msg may be an error body
				// rather than JSON.
				callback.failure(content);
			}
		});
	}

	public interface RequestCallback {
		public void success(OrderItem[] items);

		public void complete();

		public void failure(String msg);

		public void noData();
	}
}
