/*
 * Publishes a comment or a reply and tells the caller only whether it worked. execute posts the
 * customer, merchant and object uuids, the content, and messageType. A parsed repCode of "000000"
 * counts as success. A blank body, a null parse, another code, or a transport failure all end in
 * failure(), which carries no message. onFinish forwards to complete().
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.response.BaseResponse;
import com.google.gson.Gson;

/**
 * 回复留言网络请求类
 *
 */
public class ReplyRequest {

    private final AbHttpUtil httpUtil;
    /**
     * Not final, unlike in the sibling request classes, but assigned only in the constructor.
     */
    RequestCallback callback;

    public ReplyRequest(Context context, RequestCallback callback) {
        httpUtil = AbHttpUtil.getInstance(context);
        this.callback = callback;
    }

    /**
     * messageType is sent as a decimal string; the other values are sent as given.
     */
    public void execute(String custUuid, String merUuid, String objectUuid, String content, int messageType) {
        AbRequestParams params = new AbRequestParams();
        params.put("custUuid", custUuid);
        params.put("content", content);
        params.put("merUuid", merUuid);
        params.put("objectUuid", objectUuid);
        params.put("messageType", Integer.toString(messageType));

        httpUtil.post("http://www.app.example/XSG/mobi/XiangShiGuangService/publishCommentsAndReply.mobi", params, new AbStringHttpResponseListener() {

            @Override
            public void onFinish() {
                // after loading http, you can do something
                callback.complete();

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                callback.failure();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(content, BaseResponse.class);
                    if (response != null) {
                        if (TextUtils.equals("000000", response.repCode)) {
                            // 成功
                            callback.success();
                            // This return keeps the fall-through failure() call below from also
                            // firing after success.
                            return;
                        }
                    }
                }
                // 失败
                callback.failure();

            }

        });
    }

    public interface RequestCallback {

        public void success();

        public void failure();

        public void complete();
    }

}
