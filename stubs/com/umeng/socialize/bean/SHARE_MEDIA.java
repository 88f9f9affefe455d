/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.bean;

/** The share platforms. */
public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE, QZONE
}
