/*
 * Receives a LocationInfo; LocationUtil calls it once for each requested fix.
 */
package com.bm.xsg.listener;

import com.bm.xsg.bean.LocationInfo;

public interface LocationListener {
	void getLocationLatLon(LocationInfo info);
}
