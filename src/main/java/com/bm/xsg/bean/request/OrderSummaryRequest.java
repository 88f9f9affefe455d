/*
 * Fetches one page of a customer's orders and hands the parsed page to a caller-supplied callback.
 * execute builds the form parameters and posts them through AbHttpUtil. The anonymous listener
 * parses the JSON body with Gson into an OrderSummaryResponse and branches on repCode. orderType
 * and isMore are not used to pick results; they are passed back in success so the caller can tell
 * which list and which kind of load the rows belong to. onFinish forwards to complete().
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.response.OrderSummaryResponse;
import com.google.gson.Gson;

public class OrderSummaryRequest {

    /**
     * Taken from AbHttpUtil.getInstance at construction and used for every execute call on this
     * instance.
     */
    private final AbHttpUtil httpUtil;
    final RequestCallback callback;

    public OrderSummaryRequest(Context context, RequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /**
     * page and rows are sent as decimal strings, so page 2 with rows 10 becomes "2" and "10".
     * orderStatus is optional: null or empty leaves the parameter out entirely.
     */
    public void execute(int page, int rows, String custUuid, String orderStatus, final String orderType, final boolean isMore) {
        AbRequestParams params = new AbRequestParams();
        params.put("page", Integer.toString(page));
        params.put("rows", Integer.toString(rows));
        params.put("custUuid", custUuid);
        params.put("orderType", orderType);
        if (!TextUtils.isEmpty(orderStatus)) {
            params.put("orderStatus", orderStatus);
        }
        httpUtil.post("http://www.app.example/XSG/mobi/PersonCenterService/myOrdersListForV2.mobi", params, new AbStringHttpResponseListener() {

            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statueCode, String content, Throwable error) {
            }

            @Override
            public void onSuccess(int statueCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    OrderSummaryResponse response = gson.fromJson(content, OrderSummaryResponse.class);
                    if (response != null) {
                        // Only the first element of data is used as the page. A missing or empty
                        // data array with this code calls no success, so the caller gets only
                        // complete().
                        if (TextUtils.equals("000000", response.repCode)) {
                            // 成功
                            PageData<OrderSummary> pageData = null;
                            if (response.data != null && response.data.length > 0) {
                                // 先解析一层page
                                pageData = response.data[0];
                            }
                            if (pageData != null) {
                                callback.success(orderType, pageData.total, pageData.rows, isMore);
                            }
                        } else if (TextUtils.equals("111111", response.repCode)) {
                            // 无效数据
                            callback.success(orderType, 0, null, isMore);
                        } else {
                            // 失败
                            callback.failure(response.repMsg);
                        }

                    }
                }
            }

        });
    }

    /**
     * success receives the echoed orderType and isMore with the total and rows, failure receives
     * the server message, and complete marks the end of the request.
     */
    public interface RequestCallback {

        public void success(String orderType, int total, OrderSummary[] data, boolean isMore);

        public void failure(String errorMsg);

        public void complete();
    }

}
