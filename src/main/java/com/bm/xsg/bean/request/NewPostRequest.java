/*
 * Publishes a post with text, a star rating and optional images, using an AsyncTask around the
 * blocking HttpUtils. execute creates the task. doInBackground builds the form pairs and posts
 * them off the main thread. onPostExecute then parses the reply on the main thread and calls
 * success or failure.
 */
package com.bm.xsg.bean.request;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.http.HttpUtils;
import com.bm.xsg.http.NameValuePairBuilder;
import com.bm.xsg.utils.FileUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;

public class NewPostRequest {

	private static final String TAG = NewPostRequest.class.getSimpleName();

	private final RequestCallback callback;
	private final HttpUtils httpUtils;

	/**
	 * Set by the first execute and never cleared in this class, so each instance posts at most
	 * once and later calls only log.
	 */
	private NewPostTask task;

	public NewPostRequest(RequestCallback callback) {
		this.callback = callback;
		this.httpUtils = HttpUtils.getInstance();
	}

	public void execute(String userId, String merchantId, String content, List<Bitmap> images, int stars) {
		if (task == null) {
			task = new NewPostTask(userId, merchantId, content, images, stars);
			task.execute();
		} else {
			Log.i(TAG, "");
		}
	}

	class NewPostTask extends AsyncTask<Void, Void, String> {

		final String userId;
		final String merchantId;
		final String content;
		final List<Bitmap> images;
		final int stars;

		public NewPostTask(String userId, String merchantId, String content, List<Bitmap> images, int stars) {
			this.userId = userId;
			this.merchantId = merchantId;
			this.content = content;
			this.images = images;
			this.stars = stars;
		}

		@Override
		protected String doInBackground(Void... params) {
			NameValuePairBuilder builder = new NameValuePairBuilder();
			// messageType is always 0 for posts published here.
			builder.put("messageType", 0);
			builder.put("custUuid", userId);
			builder.put("merUuid", merchantId);
			builder.put("content", content);
			builder.put("starLevel", stars);
			// Each image is Base64-encoded with ".jpg" appended to the string itself, and all are
			// sent as an array under "imgs[]". A null or empty list sends no image key.
			if (images != null && images.size() > 0) {
				String[] imageStrings = new String[images.size()];
				for (int i = 0; i<imageStrings.length; i++) {
					imageStrings[i] = FileUtils.Bitmap2StrByBase64(images.get(i))+".jpg";
				}
				builder.put("imgs[]", imageStrings);
			}

			List<NameValuePair> nameValuePairs = builder.build();
			// Runs on the worker thread, so the blocking post does not stall the UI.
			String json = httpUtils.post("http://www.food-service.example/XSG/mobi/PostService/publishMessage.mobi", nameValuePairs);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			// failure is reached for an empty reply, a null parse or any code other than "000000".
			// The return after success keeps the two callbacks exclusive.
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				BaseResponse response = gson.fromJson(json, BaseResponse.class);
				if (response != null && TextUtils.equals("000000", response.repCode)) {
					callback.success();
					return;
				}
			}
			callback.failure();
		}

	}

	public interface RequestCallback {
		public void success();

		public void failure();
	}
}
