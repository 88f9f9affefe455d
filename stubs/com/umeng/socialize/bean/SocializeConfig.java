/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.bean;

import com.umeng.socialize.sso.u_2;

public class SocializeConfig {
    /** No single sign-on handler is registered. */
    public u_2 a(int requestCode) {
        return null;
    }
}
