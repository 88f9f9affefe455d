/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {
    public LatLng startPoint;
    public String startName;
    public LatLng endPoint;
    public String endName;
}
