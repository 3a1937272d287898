package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK 1.x my-location layer (held by the code, never shown). */
public class MyLocationOverlay extends Overlay {
}
