/*
 * Posts a merchant id and a recommend flag to the dishes service; DishListListener parses the
 * reply and drives RequestCallback.
 */
package com.bm.xsg.bean.request;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.bm.xsg.bean.DishType;
import com.bm.xsg.bean.DishTypeItem;

public class DishListRequest {
	/**
	 * Log tag for the raw body that DishListListener logs.
	 */
	static final String TAG = EnjoyTimeRequest.class.getSimpleName();
	
	/**
	 * Package-private so that DishListListener can reach it; one request can lead to itemSuccess
	 * and dishSuccess, empty, or failure, followed by complete.
	 */
	final RequestCallback callback;
	private final AbHttpUtil httpUtil;
	public DishListRequest(Context context,RequestCallback callback){
		this.callback = callback;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	public void getDishList(String MerUuid,String isRecommend){
		AbRequestParams params = new AbRequestParams();
		params.put("merUuid", MerUuid);
		params.put("isRecommend", isRecommend);
		httpUtil.post("http://www.api.example/XSG/mobi/XSGService/getDishes.mobi",params,new DishListListener(this));
	}

	public interface RequestCallback{
		void failure(String msg);
		void empty();
		void complete();
		void itemSuccess(DishTypeItem[] types,String status);
		void dishSuccess(DishType[] items);
	}
}
