/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */

package com.baidu.navisdk.model;

public class NaviDataEngine {
    private static final NaviDataEngine INSTANCE = new NaviDataEngine();

    public static NaviDataEngine getInstance() {
        return INSTANCE;
    }

    /** No route is planned without an engine. */
    public Object getModel(String name) {
        return null;
    }
}
