/* Stand-in for the Baidu map SDK (a renderer, not served): keeps what the app adds, draws nothing. */

package com.baidu.mapapi.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private boolean myLocationEnabled;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The flag is only stored, and nothing is drawn, unlike Baidu's SDK, where it turns on the
     * my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            Marker marker = new Marker((MarkerOptions) options);
            markers.add(marker);
            return marker;
        }
        return new Overlay();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** What a tap on the marker does: the app's listener gets it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * The window's view is added here as a plain child of the map view, with no position. Baidu's
     * SDK draws it at its anchor point on the map.
     */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        View view = window.view;
        if (view.getParent() == null) {
            mapView.addView(view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
