// Stand-in for the Baidu map SDK 1.x base screen of a map.
package com.baidu.mapapi;

import android.app.Activity;

/** Stand-in for the Baidu map SDK 1.x base screen of a map: an Activity bound to the map engine. */
public abstract class MapActivity extends Activity {
    public BMapManager mapManager;

    public boolean initMapActivity(BMapManager manager) {
        mapManager = manager;
        return true;
    }

    protected abstract boolean isRouteDisplayed();
}
