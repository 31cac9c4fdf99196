// Plain stand-in for the Baidu map SDK's BaiduMap (maps): keeps the click listener and the shown point; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private OnMapClickListener onMapClickListener;
    private LatLng target;

    BaiduMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        target = update.mapStatus.target;
    }

    void click() {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(target);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
