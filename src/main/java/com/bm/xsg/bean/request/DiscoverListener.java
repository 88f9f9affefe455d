/*
 * Turns a discover-page reply into one of the DiscoverRequest callback's outcomes: success with
 * the first page, noData, or failure. complete is called from onFinish.
 */
package com.bm.xsg.bean.request;

import android.text.TextUtils;

import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.DiscoverPage;
import com.bm.xsg.bean.response.DiscoverResponse;
import com.google.gson.Gson;

class DiscoverListener extends AbStringHttpResponseListener{
	final DiscoverRequest owner;
	private final boolean isLoadMore;
	DiscoverListener(DiscoverRequest owner,boolean isLoadMore){
		this.owner = owner;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onStart() {}

	@Override
	public void onFinish() {
		owner.callback.complete();
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		owner.callback.failure(content);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if(!TextUtils.isEmpty(content)){
			Gson gson = new Gson();
			DiscoverResponse response = gson.fromJson(content,DiscoverResponse.class);
			// A repCode of "M0000" leads to the data checks; any other code reports repMsg, or the
			// raw body when Gson returned null.
			if(response != null && TextUtils.equals("M0000", response.repCode)){
				// A success code with no pages is reported as noData rather than as failure.
				if(response.data != null && response.data.length > 0){
					DiscoverPage page = response.data[0];
					owner.callback.success(page,isLoadMore);
				}else{
					owner.callback.noData();
				}
			}else{
				owner.callback.failure(response != null ? response.repMsg : content);
			}
		}
	}
}
