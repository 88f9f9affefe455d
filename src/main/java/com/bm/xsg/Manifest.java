/*
 * Holds the name of the app's custom JPush message permission as a constant.
 */
package com.bm.xsg;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String JPUSH_MESSAGE="com.bm.xsg.permission.JPUSH_MESSAGE";
    }
}
