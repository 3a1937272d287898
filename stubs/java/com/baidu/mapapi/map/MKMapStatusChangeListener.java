package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK 2.x listener told of each change of the map's center. */
public interface MKMapStatusChangeListener {
    void onMapStatusChange(MKMapStatus status);
}
