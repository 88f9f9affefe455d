/*
 * Searches merchants by name in the selected city and reports one page through a RequestCallback.
 * The city comes from LocationUtil's selected info rather than from the caller. Position and
 * paging values are sent as strings. On "000000" the first PageData's total and rows go to loaded,
 * together with the caller's type. A missing page or any other code sends repMsg to failed, and a
 * network failure passes the library's second argument.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.MerchantLocation;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.response.MerchantLocationResponse;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;

public class MerchantLocationRequest {
	private final Context context;
	private final AbHttpUtil httpUtil;
	final RequestCallback callback;
	private static final String TAG = MerchantLocationRequest.class.getSimpleName();
	private int type;
	public MerchantLocationRequest(Context context, RequestCallback callback) {
		this.context = context;
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * type is never sent to the server; it is final so the listener can hand it back in loaded,
	 * letting one callback tell apart results of different searches.
	 */
	public void request(final int type,String mer_name,double latitude,double longitude,int page, int rows) {
		Log.e(TAG, type+","+mer_name+","+latitude+","+longitude+","+page+","+rows);
		AbRequestParams params = new AbRequestParams();
		params.put("cityType", "1");
		// Uses getSelectInfo, whereas HomeRequest.quealBanner reads getInfo.
		String city = LocationUtil.getInstance(context).getSelectInfo().city;
		params.put("cityCode", city);

		params.put("merName", mer_name);

		params.put("latitude", Double.toString(latitude));// 纬度

		params.put("longitude", Double.toString(longitude));// 经度

		params.put("page", Integer.toString(page));

		params.put("rows", Integer.toString(rows));
		httpUtil.post("http://www.api-server.example/XSG/mobi/XiangShiGuangService/findMgrBaseinfoByMerName.mobi", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					// The callback has no completion method, so an empty body or a null parse
					// result calls neither loaded nor failed.
					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int arg0, String arg1,
							Throwable arg2) {
						callback.failed(arg1);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if(!TextUtils.isEmpty(content)){
							MerchantLocationResponse res = new Gson().fromJson(content, MerchantLocationResponse.class);
							if(res != null){
								if(TextUtils.equals("000000", res.repCode)){
									PageData<MerchantLocation> data = null;
									if(res.data != null && res.data.length > 0){
										data = res.data[0];	
									}
									// Here a success code without page data is reported through
									// failed, where the other list requests stay silent in that
									// case.
									if(data != null)
										callback.loaded(type,data.total, data.rows);
									else callback.failed(res.repMsg);
								} else {
									callback.failed(res.repMsg);
								}
							}
						}
					}
				});
	}

	public interface RequestCallback {
		void loaded(int type,int total,MerchantLocation[] merchants);
		void failed(String msg);
	}

}
