/*
 * Loads the dishes of a scan-to-order order by its uuid. execute posts the uuid, and the listener
 * parses the body as OrderScanDishResponse. On repCode "000000", data goes straight to success
 * with no length check, so callers may receive null or an empty array. Other codes send repMsg to
 * failure, transport failures send the library's content, and onFinish forwards to complete().
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.OrderScanDish;
import com.bm.xsg.bean.response.OrderScanDishResponse;
import com.google.gson.Gson;

/**
 * 扫码点餐列表网络请求
 *
 */
public class ScanDishListRequest {

    private final AbHttpUtil httpUtil;
    /**
     * Set once in the constructor and used by every request this instance issues.
     */
    final RequestCallback callback;

    public ScanDishListRequest(Context context, RequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }


    public void execute(String uuid) {
        AbRequestParams params = new AbRequestParams();
        params.put("uuid", uuid);

        httpUtil.post("http://www.app.example/XSG/mobi/PersonCenterService/sweepOrderDetailsList.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int sttus, String content) {
                        // A blank body skips parsing, so neither success nor failure is called;
                        // only complete() follows.
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            OrderScanDishResponse response = gson.fromJson(content,
                                    OrderScanDishResponse.class);
                            if (response != null) {
                                if (TextUtils.equals("000000", response.repCode)) {
                                    // Unlike the list requests that check for empty data, this
                                    // forwards data as received, which may be null or empty.
                                    callback.success(response.data);
                                } else {
                                    // 错误返回
                                    callback.failure(response.repMsg);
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
                    public void onFailure(int sttus, String content,
                                          Throwable error) {
                        // The content string for the failed request is passed on unchanged as the
                        // error message.
                        callback.failure(content);
                    }
                });

    }

    /**
     * success receives the dish array exactly as parsed, failure receives a message, and complete
     * marks the end of the request.
     */
    public interface RequestCallback {

        public void success(OrderScanDish[] scanDishs);

        public void failure(String errorMsg);

        public void complete();
    }

}
