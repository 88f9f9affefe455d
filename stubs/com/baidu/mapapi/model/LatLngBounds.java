/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi.model;

public class LatLngBounds {
    public LatLng northeast;
    public LatLng southwest;

    public static class Builder {
        private double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;

        public Builder include(LatLng p) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            LatLngBounds b = new LatLngBounds();
            b.northeast = new LatLng(maxLat, maxLon);
            b.southwest = new LatLng(minLat, minLon);
            return b;
        }
    }
}
