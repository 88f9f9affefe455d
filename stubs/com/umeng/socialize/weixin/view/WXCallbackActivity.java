/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's sign-in callback screen: with no WeChat, it closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
