// Plain stand-in for the Baidu map SDK's BitmapDescriptor (maps): a marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
