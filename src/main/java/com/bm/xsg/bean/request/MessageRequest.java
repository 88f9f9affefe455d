/*
 * Fetches one page of the user's messages and reports it through the nested RequestCallback.
 * execute posts the page, rows and id parameters. The listener parses the reply with Gson, calls
 * complete from onFinish, and calls success or failure from onSuccess.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.Message;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.response.MessageResponse;
import com.google.gson.Gson;

public class MessageRequest {

	final RequestCallback callback;
	private final AbHttpUtil httpUtil;

	public MessageRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	public void execute(int page, int rows, String custUuid, final boolean append) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(rows));
		// The custUuid argument is sent under the key merUuid.
		params.put("merUuid", custUuid);
		httpUtil.post("http://www.food-service.example/XSG/mobi/PersonCenterService/myMessageListForV2.mobi", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				callback.complete();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (!TextUtils.isEmpty(content)) {
					Gson gson = new Gson();
					MessageResponse response = gson.fromJson(content, MessageResponse.class);
					// When the response parses to null, failure receives a null message.
					if (response != null && TextUtils.equals("000000", response.repCode)) {
						PageData<Message> data = null;
						if (response.data != null && response.data.length > 0) {
							data = response.data[0];
						}
						// With the success code but no page object, neither success nor failure is
						// called, and the caller only sees complete. For example, data [ {total 8,
						// rows of 5} ] calls success(8, rows, append).
						if (data != null) {
							callback.success(data.total, data.rows, append);
						}
					} else {
						callback.failure(response != null ? response.repMsg : null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}

	public interface RequestCallback {
		public void complete();

		public void failure(String msg);

		public void success(int total, Message[] messages, boolean append);
	}
}
