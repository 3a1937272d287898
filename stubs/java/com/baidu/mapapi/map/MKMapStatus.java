// Stand-in for the Baidu map SDK 2.x map state.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x map state: targetGeo is the map's center. */
public class MKMapStatus {
    public GeoPoint targetGeo;
}
