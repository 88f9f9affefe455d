/*
 * Parses a merchant's dish reply and reports it to DishListRequest's callback: menu items and dish
 * types on success, empty when no menu items come back, failure otherwise.
 */
package com.bm.xsg.bean.request;

import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.DishType;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.response.DishTypeResponse;
import com.google.gson.Gson;

class DishListListener extends AbStringHttpResponseListener{
	final DishListRequest owner;
	DishListListener(DishListRequest owner){
		this.owner = owner;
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
		Log.d(DishListRequest.TAG,content);
		if(!TextUtils.isEmpty(content)){
			Gson gson = new Gson();
			DishTypeResponse response = gson.fromJson(content, DishTypeResponse.class);
			if(response != null && "M0000".equals(response.repCode)){
				// The check covers only merMenuList; merMenutypeList is passed on as is, so
				// dishSuccess can receive null.
				if(response.data != null && response.data.length > 0 && response.data[0].merMenuList != null && response.data[0].merMenuList.length > 0){
					DishTypeItem[] items = response.data[0].merMenuList;
					DishType[] dishTypes = response.data[0].merMenutypeList;
					// itemSuccess always gets the status "0" and runs before dishSuccess, so a
					// handler for dish types sees that the items have already been delivered.
					owner.callback.itemSuccess(items,"0");
					owner.callback.dishSuccess(dishTypes);
				}else{
					owner.callback.empty();
				}
			}else{
				owner.callback.failure(content);
			}
		}
	}
}
