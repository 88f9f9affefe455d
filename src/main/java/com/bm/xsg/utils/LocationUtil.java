/*
 * Wraps a Baidu LocationClient as one shared object. Callers register through startLoc. Each
 * incoming fix updates info and goes to every listener registered so far, after which the list is
 * emptied. selectInfo only stores the user's chosen city and plays no part in fixes.
 */
package com.bm.xsg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位工具: keeps the latest fix (getInfo) and the city the user chose (getSelectInfo). Each
 * startLoc asks for a fix and hands it once to the listener; a failed fix hands on the last one.
 */
public class LocationUtil implements BDLocationListener {
	private static LocationUtil instance;
	private final LocationClient client;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private LocationInfo info = new LocationInfo();
	private LocationInfo selectInfo = new LocationInfo();

	/**
	 * The client starts and asks for a fix at construction, so info may be filled before any
	 * startLoc call.
	 */
	private LocationUtil(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(this);
		client.start();
		client.requestLocation();
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void startLoc(LocationListener listener, boolean once) {
		// A listener that is already waiting is not added twice, so it is called once per fix.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (!client.isStarted()) {
			client.start();
		}
		client.requestLocation();
	}

	public void stopLoc() {
		listeners.clear();
		client.stop();
	}

	public LocationInfo getInfo() {
		return info;
	}

	public LocationInfo getSelectInfo() {
		return selectInfo;
	}

	public void setSelectInfo(LocationInfo selectInfo) {
		this.selectInfo = selectInfo;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		int type = location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
			// A new object for each good fix, so an errorType set by an earlier failure is not
			// carried into it.
			LocationInfo fix = new LocationInfo();
			fix.latitude = location.getLatitude();
			fix.longitude = location.getLongitude();
			fix.locationTime = location.getTime();
			fix.city = TextUtils.isEmpty(location.getCity()) ? "" : location.getCity();
			fix.cityCode = fix.city;
			fix.addr = TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr();
			info = fix;
		} else {
			// On failure the previous fix stays, and only its errorType changes.
			info.errorType = type;
		}
		// Copies and clears the list before calling out, so a listener that calls startLoc from
		// its callback is queued for the next fix instead of changing the list mid-loop.
		List<LocationListener> waiting = new ArrayList<LocationListener>(listeners);
		listeners.clear();
		for (LocationListener l : waiting) {
			l.getLocationLatLon(info);
		}
	}
}
