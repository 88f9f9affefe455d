/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.h_2;

public interface UMSocialService {
    interface SnsPostListener {
        void onComplete(h_2 platform, int eCode);
    }

    interface UMAuthListener {
        void onComplete(android.os.Bundle value, h_2 platform);

        void onError(Exception e, h_2 platform);
    }

    SocializeConfig c();

    void setShareContent(String content);

    void setShareTitle(String title);

    void setShareImage(String webUrl, int resId);

    void setShareType(int type);

    void openShare(Activity activity, SnsPostListener listener);

    void doOauthVerify(Activity activity, h_2 platform, UMAuthListener listener);
}
