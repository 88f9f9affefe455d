/*
 * Loads the dish styles and then the restaurants near a point by chaining two posts. execute
 * fetches the styles, and only when that reply carries repCode "M0000" does requestNearby post the
 * coordinates. The styles are carried along the chain so the single success callback receives both
 * arrays together. An empty body, another code or an HTTP failure ends the chain with no callback.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.DishItem;
import com.bm.xsg.bean.NearbyMerchant;
import com.bm.xsg.bean.response.DishResponse;
import com.bm.xsg.bean.response.NearbyResponse;
import com.google.gson.Gson;

public class NearbyRequest {

	final RequestCallback callback;
	private final AbHttpUtil httpUtil;

	public NearbyRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * The coordinates are final so the anonymous listener can hand them on to requestNearby.
	 */
	public void execute(final double latitude, final double longitude) {
		httpUtil.post("http://www.food-service.example/XSG/mobi/XSGService/getCookStyle.mobi", new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					DishResponse response = gson.fromJson(json, DishResponse.class);
					if (response != null && TextUtils.equals("M0000", response.repCode)) {
						requestNearby(response.data, latitude, longitude);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}

	/**
	 * dishItems is not sent to the server. It is only carried along to the callback.
	 */
	final void requestNearby(final DishItem[] dishItems, double latitude, double longitude) {
		AbRequestParams params = new AbRequestParams();
		params.put("latitude", Double.toString(latitude));
		params.put("longitude", Double.toString(longitude));

		httpUtil.post("http://www.food-service.example/XSG/mobi/XSGService/getNearRestaurant.mobi", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (!TextUtils.isEmpty(content)) {
					// The reply embeds arrays as quoted strings. Stripping every backslash and
					// then the quotes around the brackets turns them back into JSON arrays. For
					// example, {"data":"[{\"id\":1}]"} becomes {"data":"[{"id":1}]"} and then
					// {"data":[{"id":1}]}. Any backslash elsewhere in the body is dropped too.
					String formated = content.replace("\\", "");
					formated = formated.replace("\"[", "[").replace("]\"", "]");
					
					Gson gson = new Gson();
					NearbyResponse response = gson.fromJson(formated, NearbyResponse.class);
					if (response != null && TextUtils.equals("M0000", response.repCode)) {
						callback.success(dishItems, response.data);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}

	public interface RequestCallback {
		public void success(DishItem[] dishItems, NearbyMerchant[] merchants);
	}
}
