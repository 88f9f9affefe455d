/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** No Baidu map app is installed here: the app navigation fails, the web page opens. */
public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviPara para, Context context) throws Exception {
        throw new Exception("BaiduMap app is not installed");
    }

    public static void openWebBaiduMapNavi(NaviPara para, Context context) {
        String url = "http://api.map.baidu.com/direction?origin=latlng:" + para.startPoint.latitude + "," + para.startPoint.longitude
                + "|name:" + para.startName + "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude
                + "|name:" + para.endName + "&mode=driving&output=html";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
