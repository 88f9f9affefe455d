/*
 * Submits a deposit payment for an order and reports the outcome through RequestCallback. execute
 * posts uuid and depositType, and the listener parses the body as OrderResponse. repCode "M0000"
 * counts as success; any other code, or a transport failure, goes to failure. onFinish forwards to
 * complete(). Unlike the other request classes, failure here receives the raw response content
 * rather than repMsg.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.OrderItem;
import com.bm.xsg.bean.response.OrderResponse;
import com.google.gson.Gson;

public class PayRequest {

    private final AbHttpUtil httpUtil;
    final RequestCallback callback;

    public PayRequest(Context context, RequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /**
     * Only uuid and depositType are placed in the form parameters. The call returns immediately,
     * and results arrive later through callback.
     */
    public void execute(String uuid, String xsgCd, String depositType) {
        AbRequestParams params = new AbRequestParams();
        params.put("uuid", uuid);
        params.put("depositType", depositType);

        httpUtil.post("https://www.app.example/XSG/mobi/XSGService/payDeposit.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statue, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            OrderResponse response = gson.fromJson(content, OrderResponse.class);
                            if (response != null) {
                                // On this code success() is called with no arguments, whether or
                                // not data holds any items.
                                if (TextUtils.equals("M0000", response.repCode)) {
                                    if (response.data != null && response.data.length > 0) {
                                        OrderItem[] orderItems = response.data;
                                    }
                                    callback.success();
                                } else {
                                    // 错误返回
                                    callback.failure(content);
                                }
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        // before loading http, you can do something
                    }

                    @Override
                    public void onFinish() {
                        // after loading http, you can do something
                        callback.complete();
                    }

                    @Override
                    public void onFailure(int statue, String content, Throwable error) {
                        // The content string the library supplies for the failed request is
                        // forwarded unchanged as the message.
                        callback.failure(content);
                    }
                });

    }

    /**
     * success carries no payload, failure carries a message string, and complete marks the end of
     * the request.
     */
    public interface RequestCallback {

        public void success();

        public void failure(String errorMsg);

        public void complete();

        public void noData();
    }


}
