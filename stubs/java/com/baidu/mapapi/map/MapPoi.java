package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK 2.x point of interest (this map has none to click). */
public class MapPoi {
}
