/* Stand-in for the Umeng social SDK (share and sign-in services, not served): nothing is shared, no sign-in completes. */

package com.umeng.socialize.utils;

/** The SDK's log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
