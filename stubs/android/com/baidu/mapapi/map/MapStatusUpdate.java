// Plain stand-in for the Baidu map SDK's MapStatusUpdate (maps): a change of the shown point and zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
