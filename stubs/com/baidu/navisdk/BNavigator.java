/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class BNavigator {
    private static final BNavigator INSTANCE = new BNavigator();

    public static BNavigator getInstance() {
        return INSTANCE;
    }

    /** The navigation view; null, since no engine can start here. */
    public View init(Activity activity, Bundle configParams) {
        return null;
    }

    public void destroy() {
    }
}
