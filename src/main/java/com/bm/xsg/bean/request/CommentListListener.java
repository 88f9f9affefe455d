/*
 * Parses a comment-list reply and hands the total and rows of its first data page to the
 * CommentListRequest callback, passing the append flag through unchanged.
 */
package com.bm.xsg.bean.request;

import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.BuyerComment;
import com.bm.xsg.bean.response.CommentListResponse;
import com.google.gson.Gson;

class CommentListListener extends AbStringHttpResponseListener{
	final CommentListRequest owner;
	private final boolean append;
	CommentListListener(CommentListRequest owner,boolean append){
		this.owner = owner;
		this.append = append;
	}

	@Override
	public void onStart() {}

	/**
	 * complete() is called from onFinish, separately from the success and failure branches below.
	 */
	@Override
	public void onFinish() {
		owner.callback.complete();
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Log.d(CommentListRequest.TAG,content);
		if(!TextUtils.isEmpty(content)){
			Gson gson = new Gson();
			CommentListResponse response = gson.fromJson(content, CommentListResponse.class);
			// Any data array with at least one page counts as success, even when rows is null; a
			// null response or empty data goes to failure with the raw body.
			if (response != null && response.data != null && response.data.length > 0) {
				BuyerComment[] items = response.data[0].rows;
				owner.callback.success(response.data[0].total,items,append);
			}else{
				owner.callback.failure(content);
			}
		}
	}
}
