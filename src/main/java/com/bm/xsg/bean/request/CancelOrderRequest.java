/*
 * Posts an order id to the cancel-order service and hands the reply to CancelOrderListener, which
 * calls back through RequestCallback.
 */
package com.bm.xsg.bean.request;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;

public class CancelOrderRequest {
	private final AbHttpUtil httpUtil;
	/**
	 * Package-private so that CancelOrderListener can call it; complete fires with a flag and a
	 * message.
	 */
	final RequestCallback callback;
	public CancelOrderRequest(Context context,RequestCallback callback){
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}
	
	public void execute(String orderId){
		AbRequestParams params = new AbRequestParams();
		params.put("uuid", orderId);
		httpUtil.post("http://www.api.example/XSG/mobi/PersonCenterService/cancelOrderForV2.mobi",
				params, new CancelOrderListener(this));
	}
	
	public interface RequestCallback{
		void complete(boolean success,String msg);
	}
}
