// Stand-in for the Baidu map SDK's engine.
package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's engine: init keeps the key and reports it accepted (0); start/stop/destroy keep the running state. */
public class BMapManager {
    public String key;
    public boolean started;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
    }
}
