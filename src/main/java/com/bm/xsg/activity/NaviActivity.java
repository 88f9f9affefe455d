/*
 * Shows a map centered on a destination passed in the launching intent, puts a marker there, and
 * opens a navigation dialog when the navi row is tapped. onCreate reads the destination and starts
 * a location request with this activity as its listener. Each location callback then runs
 * initialise, which sets up the map from the stored destination. The location it receives is not
 * used, so the destination must already be in bInfo before any callback arrives.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.widget.ItemDialog;

public class NaviActivity extends BaseActivity implements LocationListener {
    private MapView        mapView;
    private BaiduMap       baiduMap;
    private BNaviInfo      bInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地图");
        addChildView(R.layout.ac_navi_merchant);
        findViewById(R.id.ll_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNaviDialog();
            }
        });
        // Read before startLoc, so that bInfo is set by the time a location callback runs
        // initialise, which dereferences it.
        bInfo = (BNaviInfo)getIntent().getSerializableExtra("naviObj");
        LocationUtil.getInstance(this).startLoc(this,true);
    }

    @Override
    public void initialise() {
        mapView = (MapView) findViewById(R.id.baidu_navi);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        //定义Maker坐标点
        LatLng point = new LatLng(bInfo.endLatitude, bInfo.endLongitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
        baiduMap.setMapStatus(msu);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromResource(R.drawable.my_location_mark);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
        .position(point)
        .icon(bitmap);
//在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    final void showNaviDialog(){
        // The dialog gets the same destination object that the map was centered on.
        new ItemDialog(this,bInfo)
                .showDialog();
    }

    @Override
    public void getLocationLatLon(LocationInfo info) {
        // Runs the whole map setup on each call, so every callback recenters the map and adds
        // another marker at the destination.
        initialise();
    }
}
