/*
 * Wraps the map SDK manager as a lazily created shared instance with reference-counted start and
 * stop. The first start starts the underlying manager, and the stop that brings the count to zero
 * stops it. Network and permission states reported during init are only logged.
 */
package com.oblalor.android.lib.location;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DLog;

public class MyBMapManager extends BMapManager {
    private static MyBMapManager sBMapManager;
    /**
     * Number of start calls not yet matched by a stop.
     */
    private int mStartCount;
    
    private static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            DLog.e("BMap", "MKGeneralListener.onGetNetworkState: " + iError);
        }

        @Override
        public void onGetPermissionState(int iError) {
            DLog.e("BMap", "MKGeneralListener.onGetPermissionState: " + iError);

            if (iError == 300) {
                DLog.e("BMap", "BMapManager 授权失败");
            }
        }
    }

    /**
     * Created and initialised once, under the class lock, with the app key from settings.
     */
    public static synchronized MyBMapManager getBMapManager() {
        if (sBMapManager == null) {
            final Context context = GJApplication.getContext();

            sBMapManager = new MyBMapManager(context);
            sBMapManager.init(AppSettings.BAIDU_MAP_APPKEY,
                    new MyGeneralListener());
        }

        return sBMapManager;
    }

    public MyBMapManager(Context context) {
        super(context);
    }

    /**
     * Example: two starts call super.start once and leave the count at 2. Two stops then bring it
     * to 0 and call super.stop once. A third stop is clamped back to 0 without stopping again.
     */
    public synchronized boolean start() {
        if (mStartCount == 0) {
            super.start();
        }

        mStartCount++;

        return true;
    }
    
    public synchronized boolean stop() {
        mStartCount--;

        if (mStartCount < 0) {
            mStartCount = 0;
        } else if (mStartCount == 0) {
            super.stop();
        }

        return true;
    }

    public static void destoryBMapManager() {
    }

}
