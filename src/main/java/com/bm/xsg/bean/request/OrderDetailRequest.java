/*
 * Fetches the dishes of one order by its uuid and reports them through the nested RequestCallback.
 * It calls complete from onFinish, success with the dish array when repCode is "000000", and
 * failure otherwise.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.OrderDish;
import com.bm.xsg.bean.response.OrderDishResponse;
import com.google.gson.Gson;

public class OrderDetailRequest {

	final RequestCallback callback;
	private final AbHttpUtil httpUtil;

	public OrderDetailRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	public void execute(String uuid) {
		AbRequestParams params = new AbRequestParams();
		params.put("uuid", uuid);
		httpUtil.post("http://www.food-service.example/XSG/mobi/PersonCenterService/orderDetailsList.mobi", params, new AbStringHttpResponseListener() {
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
					OrderDishResponse response = gson.fromJson(json, OrderDishResponse.class);
					if (response != null) {
						if (TextUtils.equals("000000", response.repCode)) {
							// data is passed on as parsed, so success may receive null or an empty
							// array.
							callback.success(response.data);
						} else {
							// failure gets the server's repMsg here but the HTTP error content in
							// onFailure, so msg has two possible sources. An empty body or a null
							// parse calls neither success nor failure.
							callback.failure(response.repMsg);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				callback.failure(content);
			}
		});
	}

	public interface RequestCallback {
		public void complete();

		public void failure(String msg);

		public void success(OrderDish[] dishes);
	}
}
