/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty body, unlike Baidu's SDK, which needs this call before any map view is made.
     */
    public static void initialize(Context context) {
    }
}
