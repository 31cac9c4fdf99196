// Plain stand-in for the Baidu map SDK's MapPoi (maps): a place on the map that was tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
