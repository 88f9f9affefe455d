/*
 * Fetches the menu's dish categories for an order uuid. execute posts the uuid, and the listener
 * parses the body as DishItemResponse. It calls success only when repCode is "000000" and data
 * holds at least one item. An empty list and any other code both end in noData. The callback has
 * no failure method, so a transport error leads only to complete() from onFinish.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.response.DishItemResponse;
import com.google.gson.Gson;

/**
 * 特色介绍网络请求
 *
 */
public class SpecilatiesListRequest {

    private final AbHttpUtil httpUtil;
    final SpecilatiesRequestCallback callback;

    public SpecilatiesListRequest(Context context, SpecilatiesRequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }


    public void execute(String uuid) {
        AbRequestParams params = new AbRequestParams();
        Gson gson = new Gson();
        gson.toJson(uuid);

        // The uuid is sent unchanged as the only form parameter.
        params.put("uuid", uuid);

        httpUtil.post("http://www.app.example/XSG/mobi/XSGService/getMenusByOrderUuid.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int sttus, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            DishItemResponse response = gson.fromJson(content,
                                    DishItemResponse.class);
                            if (response != null) {
                                if (TextUtils.equals("000000", response.repCode)) {
                                    // dishTypeItems stays null unless data is non-empty, so the
                                    // next check treats a missing array and an empty one the same
                                    // way.
                                    DishTypeItem[] dishTypeItems = null;
                                    if (response.data != null && response.data.length > 0) {
                                        dishTypeItems = response.data;
                                    }
                                    // For example, data [] leads to noData, while data with two
                                    // categories leads to success with both of them.
                                    if (dishTypeItems != null && dishTypeItems.length > 0) {
                                        callback.success(dishTypeItems);
                                    } else {
                                        callback.noData();
                                    }
                                } else {
                                    // A server error code is reported as no data rather than as an
                                    // error, so callers cannot tell the two apart.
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
                    }
                });

    }

    /**
     * success always receives a non-empty array; noData covers both empty results and error codes.
     */
    public interface SpecilatiesRequestCallback {

        public void success(DishTypeItem[] dishTypeItems);

        public void complete();

        public void noData();
    }

}
