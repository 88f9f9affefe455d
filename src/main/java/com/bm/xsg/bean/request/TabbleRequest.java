/*
 * Fetches the table schedule for a merchant on a given date. execute posts merUuid and orderDate,
 * and the listener parses the body as TabbleResponse. It delivers the data array to success only
 * when repCode is "M0000" and the array is non-empty. Empty data and any other code become noData.
 * Malformed JSON and transport errors become failure, and onFinish forwards to complete().
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.TabbleInfo;
import com.bm.xsg.bean.response.TabbleResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TabbleRequest {

    private final AbHttpUtil httpUtil;
    final RequestCallback callback;


    public TabbleRequest(Context context, RequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }


    public void execute(String merUuid, String orderDate) {
        AbRequestParams params = new AbRequestParams();
        params.put("merUuid", merUuid);
        // orderDate is sent unchanged; no date formatting or validation happens here.
        params.put("orderDate", orderDate);

        httpUtil.post("http://www.app.example/XSG/mobi/XSGService/makeSchedule.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int sttus, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            TabbleResponse response = null;
                            try {
                                response = gson.fromJson(content,
                                        TabbleResponse.class);
                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                                callback.failure("接口异常");
                                return;
                            }
                            if (response != null) {
                                // This endpoint's success code is "M0000", as in PayRequest, not
                                // the "000000" the order, reply and dish requests check.
                                if (TextUtils.equals("M0000", response.repCode)) {
                                    TabbleInfo[] infos = null;
                                    if (response.data != null && response.data.length > 0) {
                                        infos = response.data;
                                    }
                                    // infos stays null for missing or empty data, so both an empty
                                    // array and an absent data field lead to noData.
                                    if (infos != null && infos.length > 0) {
                                        callback.success(infos);
                                    } else {
                                        callback.noData();
                                    }
                                } else {
                                    // An error code becomes noData, so failure reports only parse
                                    // and transport problems.
                                    callback.noData();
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
                        // The content the library supplies for the failed request is forwarded
                        // unchanged.
                        callback.failure(content);
                    }
                });

    }

    /**
     * success always receives a non-empty array; noData covers both empty results and error codes;
     * failure covers malformed JSON and transport errors.
     */
    public interface RequestCallback {

        public void success(TabbleInfo[] tabbleInfos);

        public void failure(String errorMsg);

        public void complete();

        public void noData();
    }


}
