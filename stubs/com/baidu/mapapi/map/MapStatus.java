/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    public static class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
