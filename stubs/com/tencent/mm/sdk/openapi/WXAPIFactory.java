/* Stand-in for the WeChat SDK (sign-in and payment service, not served): WeChat is not installed here. */

package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The API answers that WeChat is not installed and handles no intent, so no payment is ever
 * reported. Only a test may hand in a provider answer with setTestResponse.
 */
public class WXAPIFactory {
    private static BaseResp testResponse;

    public static void setTestResponse(BaseResp resp) {
        testResponse = resp;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // The intent is ignored, unlike the SDK, which reads the answer from it; a test
                // answer is delivered once.
                BaseResp resp = testResponse;
                testResponse = null;
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
