/*
 * Loads a merchant's details for a customer and records a collection (favourite) for that pair.
 * Both methods post mer_uuid and cust_uuid, parse the reply with Gson and treat "M0000" as
 * success. Details go to success as the whole response, and the favourite result goes to
 * successFavorite as the flag string of the first data element. Both share one RequestCallback, so
 * complete fires after either call, and the caller tells them apart by which success method was
 * invoked.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.response.FavoriteResponse;
import com.bm.xsg.bean.response.MerchantDetailResponse;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

public class MerchantDetailRequest {
	private final AbHttpUtil httpUtil;
	final RequestCallback callback;
	private static final String TAG = EnjoyTimeRequest.class.getSimpleName();

	public MerchantDetailRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	public void execute(String cust_uuid, String mer_uuid) {
		AbRequestParams params = new AbRequestParams();
		params.put("mer_uuid", mer_uuid);
		params.put("cust_uuid", cust_uuid);
		httpUtil.post("http://www.api-server.example/XSG/mobi/XSGService/getMerchantInfo.mobi", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
						callback.complete();
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						callback.failure("网络问题");
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						MerchantDetailResponse res = null;
						if(!TextUtils.isEmpty(content)){
							try {
								res =  new Gson().fromJson(content, MerchantDetailResponse.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								// After a parse error res stays null, so this failure message is
								// the only report and the code checks below are skipped.
								callback.failure("数据解析异常,请联系客服");
							}
							if(res != null){
								if(TextUtils.equals("M0000", res.repCode) ){
									// success is called only when data is non-empty; a success
									// code with empty data reports neither success nor failure.
									if(res.data != null && res.data.length > 0)
										callback.success(res);
								}else{
									callback.failure(res.repMsg);
								}
							}
						}
					}
				});
	}
	
	/**
	 * The returned custCollectionFlag is passed to successFavorite unchanged; its values are not
	 * interpreted here.
	 */
	public void favorite(String cust_uuid, String mer_uuid) {
		AbRequestParams params = new AbRequestParams();
		params.put("mer_uuid", mer_uuid);
		params.put("cust_uuid", cust_uuid);
		httpUtil.post("http://www.api-server.example/XSG/mobi/XSGService/insertCustCollection.mobi", params,new AbStringHttpResponseListener() {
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
						FavoriteResponse res = null;
						if(!TextUtils.isEmpty(content)){
							try {
								res = new Gson().fromJson(content, FavoriteResponse.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								callback.failure("数据解析异常,请联系客服");
							}
							// Unlike execute, a non-success code here is dropped without calling
							// failure.
							if(res != null && TextUtils.equals("M0000", res.repCode)){
								if(res.data != null && res.data.length > 0){
									String status = res.data[0].custCollectionFlag;
									callback.successFavorite(status);
								}
								
							}
						}
					}
				});
	}
	
	

	public interface RequestCallback {
		void success(MerchantDetailResponse data);

		void failure(String msg);

		void complete();
		
		void successFavorite(String status);
	}
}
