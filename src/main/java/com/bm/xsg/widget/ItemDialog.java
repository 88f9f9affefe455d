/*
 * Bottom dialog that offers three external navigation routes from the current location to the
 * destination held in a BNaviInfo. The constructor inflates the layout and starts a location
 * request with this object as listener. The buttons get their click handler only in
 * getLocationLatLon, so they do nothing until a location arrives. Each route method reads the
 * stored location from the shared LocationUtil instance, converts coordinates as its target needs
 * and launches an SDK call or intent. The click handler then closes the dialog.
 */
package com.bm.xsg.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ab.util.AbDialogUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.navisdk.BNaviPoint;
import com.bm.xsg.R;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.utils.Gps;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.PositionUtil;

public class ItemDialog implements LocationListener {

	private Context mContext;

	private View view;

	/**
	 * Destination coordinates and address, read by all three route methods.
	 */
	private BNaviInfo mInfo;
	
	public ItemDialog(Context context, BNaviInfo info) {
		this.view = View.inflate(context, R.layout.navi_list_layout, null);
		this.mContext = context;
		this.mInfo = info;
		 LocationUtil.getInstance(mContext).startLoc(this,true);
	}

	private void initPhotoView() {

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each route button launches its route first and then closes the dialog; cancel
				// only closes it.
				switch (v.getId()) {
				case R.id.btn_bd_navi:
					naviLoad();
					closeDialog();
					break;

				case R.id.btn_gd_navi:
					gdNavi();
					closeDialog();
					break;

				case R.id.btn_qq_navi:
					qqNavi();
					closeDialog();
					break;
				case R.id.btn_navi_cancel:
					closeDialog();
					break;
				}
			}
		};

		((Button) view.findViewById(R.id.btn_bd_navi))
				.setOnClickListener(listener);

		((Button) view.findViewById(R.id.btn_gd_navi))
				.setOnClickListener(listener);

		((Button) view.findViewById(R.id.btn_qq_navi))
				.setOnClickListener(listener);

		((Button) view.findViewById(R.id.btn_navi_cancel))
				.setOnClickListener(listener);

	}

	public void showDialog() {
		AbDialogUtil.showDialog(view, Gravity.BOTTOM);
	}

	public void closeDialog() {
		AbDialogUtil.removeDialog(mContext);
	}

	/**
	 * Passes the stored location and destination coordinates unconverted, unlike the other two
	 * routes. The start name is read back from a BNaviPoint built from the location's longitude,
	 * latitude and city.
	 */
	final void naviLoad() {

		LocationInfo bd09mc = LocationUtil.getInstance(mContext).getInfo();
		BNaviPoint startPoint = new BNaviPoint(bd09mc.longitude, bd09mc.latitude, bd09mc.city,
				BNaviPoint.CoordinateType.BD09_MC);

		 Double startLatitude = bd09mc.latitude;
		 Double startLongitude = bd09mc.longitude;
		 LatLng sLatLng = new LatLng(startLatitude,startLongitude);
		 Double endLatitude = mInfo.endLatitude;   
		 Double endLongitude = mInfo.endLongitude;   
		 LatLng eLatLng = new LatLng(endLatitude,endLongitude);
		 NaviPara para = new NaviPara();   
		  para.startPoint = sLatLng;   
		  para.startName = startPoint.getName();   
		  para.endPoint = eLatLng;   
		  para.endName = mInfo.endAddress;   
		  // If opening the app navigation throws, the same parameters go to the web navigation
		  // instead.
		  try {
		  BaiduMapNavigation.openBaiduMapNavi(para, mContext);}
		  catch (Exception e) {
			  BaiduMapNavigation.openWebBaiduMapNavi(para, mContext);
		  }
	}

	/**
	 * Both the current location and the destination go through bd09_To_Gps84 and then
	 * gps84_To_Gcj02, and the URIs below use those results.
	 */
	final void gdNavi() {

		LocationInfo bd09mc = LocationUtil.getInstance(mContext).getInfo();
		Gps wgs84EndPoi = PositionUtil.bd09_To_Gps84(bd09mc.latitude,
				bd09mc.longitude);

		Gps doubleStartEndPoi = PositionUtil.gps84_To_Gcj02(
				wgs84EndPoi.getWgLat(), wgs84EndPoi.getWgLon());

		Gps wgs84EndAddresss = PositionUtil.bd09_To_Gps84(mInfo.endLatitude, mInfo.endLongitude);

		Gps eGps = PositionUtil.gps84_To_Gcj02(wgs84EndAddresss.getWgLat(),
				wgs84EndAddresss.getWgLon());

		Intent intent = new Intent();
		try {
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The destination latitude is lowered by 0.0005 here and in the fallback, so 31.2300
			// becomes 31.2295. The longitude is not shifted.
			intent.setData(Uri.parse(new StringBuffer()
					.append("androidamap://navi?sourceApplication=享食光&poiname="
							+ mInfo.endAddress)
					.append("&lat=" + (eGps.getWgLat()-0.0005))
					.append("&lon=" + eGps.getWgLon())
					.append("&dev=2")
					.append("&style=2").toString()));
			// Limiting the intent to one package makes startActivity throw
			// ActivityNotFoundException when that app is missing, which sends control to the web
			// fallback.
			intent.setPackage("com.autonavi.minimap");
			mContext.startActivity(intent);
		} catch (Exception e) {
			// Unlike the app URI, the web URL also carries the converted current location as its
			// start point.
			StringBuffer builder = new StringBuffer();
			builder.append("http://m.amap.com/?from=")
					.append(doubleStartEndPoi.getWgLat()).append(",")
					.append(doubleStartEndPoi.getWgLon()).append("(from)")
					.append("&to=")
					.append((eGps.getWgLat()-0.0005)).append(",")
					.append(eGps.getWgLon())
					.append("(to)")
					.append("&type=0")
					.append("&opt=1");
			Uri uri = Uri.parse(builder.toString());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);

		}
	}

	/**
	 * Builds one web route-plan URI holding the converted start, the destination address as its
	 * name, the converted destination with the same 0.0005 latitude shift and a drive policy, then
	 * opens it with ACTION_VIEW.
	 */
	final void qqNavi() {

		LocationInfo bd09mc = LocationUtil.getInstance(mContext).getInfo();
		Gps wgs84EndPoi = PositionUtil.bd09_To_Gps84(bd09mc.latitude,
				bd09mc.longitude);

		Gps doubleStartEndPoi = PositionUtil.gps84_To_Gcj02(wgs84EndPoi.getWgLat(),
				wgs84EndPoi.getWgLon());

		Gps wgs84EndAddresss = PositionUtil.bd09_To_Gps84(mInfo.endLatitude, mInfo.endLongitude);

		Gps eGps = PositionUtil.gps84_To_Gcj02(wgs84EndAddresss.getWgLat(),
				wgs84EndAddresss.getWgLon());

		Intent intent = new Intent();
		StringBuffer builder = new StringBuffer();
		// coord_type=2 marks the GCJ-02 values computed above.
		builder.append("http://apis.map.qq.com/uri/v1/routeplan?type=drive&coord_type=2&from=")
				.append("起点")
				.append("&fromcoord=" + doubleStartEndPoi.getWgLat()).append(",")
				.append(doubleStartEndPoi.getWgLon()).append("&to=" + mInfo.endAddress)
				.append("&tocoord=").append(eGps.getWgLat()-0.0005).append(",").append(eGps.getWgLon())
				.append("&policy=1&referer=享食光");
		Uri uri = Uri.parse(builder.toString());
		try {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		}
		
	}

	/**
	 * Wiring the buttons here means a choice becomes possible only once a location is known. A
	 * later call just attaches a fresh listener again.
	 */
	@Override
	public void getLocationLatLon(LocationInfo locationInfo) {
		initPhotoView();
	}
}
