/*
 * Fetches one page of a paged list from the server and passes the result to a RequestCallback.
 * execute builds form parameters and posts them through the shared AbHttpUtil. The anonymous
 * listener parses the JSON reply with Gson into EnjoyTimeResponse. On code "000000" the first
 * PageData element supplies the total and the rows; any other code sends the server's repMsg to
 * failure. complete is called from onFinish, so callers can treat it as the end of every request,
 * whatever the outcome.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.response.EnjoyTimeResponse;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

public class EnjoyTimeRequest {
	private final AbHttpUtil httpUtil;
	final RequestCallback callback;

	public EnjoyTimeRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * append is never sent to the server; it is handed back unchanged in success so the caller can
	 * choose to extend its current list or replace it.
	 */
	public void execute(int page, int rows, String cust_uuid, double latitude, double longitude,
			String type, final boolean append) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(rows));
		params.put("latitude", Double.toString(latitude));
		params.put("longitude", Double.toString(longitude));
		params.put("custUuid", cust_uuid);
		// The type filter is sent only when it is non-empty, so both null and "" mean the
		// parameter is left out entirely.
		if(!TextUtils.isEmpty(type))
			params.put("type", type);
		httpUtil.post("http://www.api-server.example/XSG/mobi/XiangShiGuangService/findAll.mobi", params,new AbStringHttpResponseListener() {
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
				try {
					if(!TextUtils.isEmpty(content)){
						EnjoyTimeResponse res = new Gson().fromJson(content, EnjoyTimeResponse.class);
						if(res != null){
							if(TextUtils.equals("000000", res.repCode) ){
								PageData<EnjoyTime> data = null;
								// Only data[0] is read and any further elements are ignored; a
								// missing or empty array calls neither success nor failure, which
								// leaves complete as the only signal.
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
				} catch (JsonSyntaxException e) {

					// A malformed body is only printed, and neither success nor failure is
					// reported for it.
					e.printStackTrace();
				}
				
			}
		});
		
	}



	public interface RequestCallback {
		void success(int total,EnjoyTime[] data,boolean append);

		void failure(String msg);

		void complete();
	}

}
