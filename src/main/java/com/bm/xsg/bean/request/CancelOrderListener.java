/*
 * Receives the cancel-order HTTP reply and reports it to the owning CancelOrderRequest's callback
 * as a success flag plus a user-facing message.
 */
package com.bm.xsg.bean.request;

import android.text.TextUtils;

import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.response.BaseResponse;
import com.google.gson.Gson;

class CancelOrderListener extends AbStringHttpResponseListener{
	final CancelOrderRequest owner;
	CancelOrderListener(CancelOrderRequest owner){
		this.owner = owner;
	}
	@Override
	public void onStart() {}
	
	@Override
	public void onFinish() {}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		owner.callback.complete(false,"网络问题");
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		if (!TextUtils.isEmpty(content)) {
			Gson gson = new Gson();
			BaseResponse response = gson.fromJson(content,BaseResponse.class);
			// Only a parsed response whose repCode is exactly "000000" counts as cancelled; any
			// other code, or a body that Gson parses to null, reports failure.
			if(response != null && TextUtils.equals("000000", response.repCode)){
				owner.callback.complete(true,"取消成功");
			}else{
				owner.callback.complete(false,"取消失败");
			}
		}else{
			owner.callback.complete(false,"请刷新后重试！");
		}
	}
}
