/* Stand-in for the Baidu location SDK (a device, not served). */

package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reports, after start and requestLocation, the position that the system properties
 * xsg.location.lat, xsg.location.lon and xsg.location.city give; without them it reports a
 * failed fix (TypeCriteriaException).
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            // A client that has not been started gives 6 here. Baidu's SDK gives 1 for that case
            // and keeps 6 for requests made too close together.
            return 6;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentLocation();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private static BDLocation currentLocation() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String lat = System.getProperty("xsg.location.lat");
        String lon = System.getProperty("xsg.location.lon");
        if (lat == null || lon == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, null, time);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat), Double.parseDouble(lon),
                System.getProperty("xsg.location.city"), time);
    }
}
