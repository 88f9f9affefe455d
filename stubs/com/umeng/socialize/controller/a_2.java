/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.h_2;

/** The service factory. */
public class a_2 {
    public static UMSocialService a(String descriptor) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();

            @Override
            public SocializeConfig c() {
                return config;
            }

            @Override
            public void setShareContent(String content) {
            }

            @Override
            public void setShareTitle(String title) {
            }

            @Override
            public void setShareImage(String webUrl, int resId) {
            }

            @Override
            public void setShareType(int type) {
            }

            /** No platform is reachable: every share ends unsent. */
            @Override
            public void openShare(Activity activity, SnsPostListener listener) {
                if (listener != null) {
                    listener.onComplete(null, 40000);
                }
            }

            @Override
            public void doOauthVerify(Activity activity, h_2 platform, UMAuthListener listener) {
                listener.onError(new Exception("sign-in is not available"), platform);
            }
        };
    }
}
