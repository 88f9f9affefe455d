/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */

package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void setLayerMode(int mode) {
    }
}
