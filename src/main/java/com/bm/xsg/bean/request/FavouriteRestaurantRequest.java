/*
 * Loads one page of the user's collected merchants and reports it through a RequestCallback. The
 * request always carries flag "1" along with paging and location values. The reply is parsed with
 * Gson into MerchantCollectResponse. On code "000000" the first PageData's total and rows go to
 * success; otherwise the server's repMsg goes to failure. complete fires from onFinish for every
 * request.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.MerchantCollect;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.response.MerchantCollectResponse;
import com.google.gson.Gson;

public class FavouriteRestaurantRequest {
	private final AbHttpUtil httpUtil;
	final RequestCallback callback;

	public FavouriteRestaurantRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * append is not sent to the server; it only travels through to success so the caller knows
	 * whether to add the rows to its list or replace them.
	 */
	public void execute(int page, int rows, String merUuid,double latitude, double longitude, final boolean append) {
		AbRequestParams params = new AbRequestParams();
		params.put("flag", "1");
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(rows));
		params.put("latitude", Double.toString(latitude));
		params.put("longitude", Double.toString(longitude));
		params.put("merUuid", merUuid);
		httpUtil.post("http://www.api-server.example/XSG/mobi/PersonCenterService/collectionRestaurant.mobi", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
						callback.complete();
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						if(!TextUtils.isEmpty(content)){
							MerchantCollectResponse res = new Gson().fromJson(content, MerchantCollectResponse.class);
							if(res != null){
								if(TextUtils.equals("000000", res.repCode) ){
									PageData<MerchantCollect>	data = null;
									// Only the first PageData is used; when the array is missing
									// or empty, neither success nor failure is called.
									if(res.data != null && res.data.length > 0){
										data = res.data[0];	
									}
									if(data != null)
										callback.success(data.total,data.rows, append);
								}else{
									callback.failure(res.repMsg);
								}
							}
						}
					}
				});
	}

	

	public interface RequestCallback {
		void success(int total,MerchantCollect[] data, boolean append);

		void failure(String msg);

		void complete();
	}

}
