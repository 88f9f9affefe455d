/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The service factory. */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            // The share setters keep nothing here, while the SDK's set what openShare then posts.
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
            public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
                listener.onError(new Exception("sign-in is not available"), platform);
            }
        };
    }
}
