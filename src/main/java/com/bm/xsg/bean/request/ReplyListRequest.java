/*
 * Loads reply lists and single message details from the server. execute pages through the replies
 * for a uuid and messageType; executeDetail fetches one message for a customer at a given
 * position. Both post through the same AbHttpUtil, parse with Gson, and report to the one
 * RequestCallback. A caller therefore receives success or successDetail depending on which method
 * it invoked, and complete() from either. Malformed JSON is reported as failure("接口异常"), and
 * nothing more is done with that body.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.response.EnjoyTimeResponse;
import com.bm.xsg.bean.response.ReplyListResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 留言列表网络请求
 *
 */
public class ReplyListRequest {

    private final AbHttpUtil httpUtil;
    /**
     * Shared by both requests. If execute and executeDetail run at once, both results land on this
     * object, and complete() alone does not say which request ended.
     */
    final RequestCallback callback;

    public ReplyListRequest(Context context, RequestCallback callback) {
        this.callback = callback;
        httpUtil = AbHttpUtil.getInstance(context);
    }


    /**
     * messageType is sent as a decimal string. isFresh is never sent to the server; it is only
     * echoed back in success.
     */
    public void execute(int page, int rows, String uuid, int messageType, final boolean isFresh) {
        AbRequestParams params = new AbRequestParams();
        params.put("page", Integer.toString(page));
        params.put("rows", Integer.toString(rows));
        params.put("uuid", uuid);
        params.put("messageType", Integer.toString(messageType));

        httpUtil.post("http://www.app.example/XSG/mobi/XiangShiGuangService/findReplysForV2.mobi", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int sttus, String content) {
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    ReplyListResponse response = null;
                    try {
                        response = gson.fromJson(content, ReplyListResponse.class);
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        callback.failure("接口异常");
                    }
                    if (response != null) {
                        if (TextUtils.equals("000000", response.repCode)) {
                            PageData<Reply> pageData = null;
                            // num starts empty but is passed on only when pageData is found, so
                            // success always carries the value read from the first data element.
                            String num = "";
                            // Each data element wraps a page under comment together with num. Only
                            // the first element is read; with a missing or empty array, no success
                            // call is made.
                            if (response.data != null && response.data.length > 0) {
                                // 先解析一层page
                                pageData = response.data[0].comment;
                                num = response.data[0].num;
                            }
                            if (pageData != null) {
                                callback.success(pageData.total, pageData.rows, isFresh, num);
                            }
                        } else if (TextUtils.equals("111111", response.repCode)) {
                            // 无数据
                            Reply[] reply = new Reply[0];
                            callback.success(0, reply, false, "0");
                        } else {
                            // Any other code passes the server's repMsg to failure.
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
            public void onFailure(int sttus, String content, Throwable error) {
                callback.failure(content);
            }
        });

    }

    /**
     * All four values are sent as the given strings; the coordinates are neither formatted nor
     * validated here.
     */
    public void executeDetail(String messageUuid, String longitude, String latitude, String custUuid) {
        AbRequestParams params = new AbRequestParams();
        params.put("messageUuid", messageUuid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("custUuid", custUuid);

        httpUtil.post("http://www.app.example/XSG/mobi/XiangShiGuangService/findMessageDetail.mobi", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int sttus, String content) {
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    EnjoyTimeResponse response = null;
                    try {
                        response = gson.fromJson(content, EnjoyTimeResponse.class);
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        callback.failure("接口异常");
                    }
                    // After a parse error, failure has already been called, so returning here
                    // prevents any second report. A body that parses to null also returns
                    // silently.
                    if (response == null) {
                        return;
                    }

                    // Only "000000" is handled as success. There is no separate "111111" branch
                    // here, so that code goes to failure with repMsg.
                    if (TextUtils.equals("000000", response.repCode)) {
                        if (response.data != null && response.data.length > 0) {
                            // 先解析一层page
                            PageData<EnjoyTime> pageData = response.data[0];
                            EnjoyTime[] array = pageData.rows;
                            if (array != null && array.length > 0) {
                                callback.successDetail(array[0]);
                            }
                        }
                    } else {
                        callback.failure(response.repMsg);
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
            public void onFailure(int sttus, String content, Throwable error) {
                callback.failure(content);
            }
        });

    }

    /**
     * success serves the paged list from execute, successDetail serves the single item from
     * executeDetail, and failure and complete serve both.
     */
    public interface RequestCallback {

        public void success(int total, Reply[] replies, boolean isFresh, String mess_counts);

        public void successDetail(EnjoyTime enjoyTime);

        public void failure(String errorMsg);

        public void complete();
    }

}
