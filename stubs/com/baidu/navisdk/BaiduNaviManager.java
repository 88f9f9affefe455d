/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */

package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

/** With no engine installed, a launch asks for the engine download, as the SDK does. */
public class BaiduNaviManager {
    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode, boolean gps, int strategy,
            OnStartNavigationListener listener) {
        listener.onJumpToDownloader();
    }

    public void launchNavigator(Activity activity, double startLat, double startLon, String startName, double endLat,
            double endLon, String endName, int mode, boolean gps, int strategy, OnStartNavigationListener listener) {
        listener.onJumpToDownloader();
    }

    public void dismissWaitProgressDialog() {
    }
}
