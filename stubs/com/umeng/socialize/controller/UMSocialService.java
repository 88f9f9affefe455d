/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMSocialService {
    interface SnsPostListener {
        void onComplete(SHARE_MEDIA platform, int eCode);
    }

    interface UMAuthListener {
        void onComplete(android.os.Bundle value, SHARE_MEDIA platform);

        void onError(Exception e, SHARE_MEDIA platform);
    }

    SocializeConfig getConfig();

    void setShareContent(String content);

    void setShareTitle(String title);

    void setShareImage(String webUrl, int resId);

    void setShareType(int type);

    void openShare(Activity activity, SnsPostListener listener);

    void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener);
}
