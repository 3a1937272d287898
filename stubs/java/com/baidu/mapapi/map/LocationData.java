package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK 2.x my-location data, in degrees. */
public class LocationData {
    public double latitude;
    public double longitude;
}
