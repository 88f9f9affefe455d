/* Stand-in for JPush (push service, not served): nothing is pushed here. */

package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty body: unlike the JPush SDK, nothing is registered and no push service starts.
     */
    public static void init(Context context) {
    }
}
