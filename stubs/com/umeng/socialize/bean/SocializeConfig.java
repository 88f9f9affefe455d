/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /** No single sign-on handler is registered. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
