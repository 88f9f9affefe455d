/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */

package com.baidu.navisdk;

public class BNaviPoint {
    public enum CoordinateType { BD09_MC, GCJ02, WGS84 }

    private final double longitude;
    private final double latitude;
    private final String name;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }
}
