/*
 * Turns LocationCallback calls, which may arrive on timer or network threads, into messages
 * handled on this Handler's looper. There they reach the abstract handle methods that subclasses
 * implement. Each final on method posts a message code, and handleMessage maps that code back to
 * the matching handle method.
 */
package com.oblalor.android.lib.location;

import android.os.Handler;
import android.os.Message;

public abstract class LocationHandler extends Handler implements LocationCallback {

    /**
     * 当定位请求成功请求后的回调
     *
     * @param position
     *            位置信息
     */
    public abstract void handleSuccess(LocationInfo position);

    /**
     * 当网络不可用或定位失败时的回调
     * @param  network 当前网络是否不可用
     */
    public abstract void handleGpsDisabled(boolean network);

    /**
     * 当手机不支持任何定位方式，或者定位方式都没有开启时的回调，如GPS—WIFI—基站定位都不可用时，
     * handleNoProvider被调用
     */
    public abstract void handleNoProvider();

    /**
     * 当定位请求超时时的回调
     */
    public abstract void handleStopped();

    /**
     * 处理线程消息
     *
     * @param message
     *            消息对象
     */
    @Override
    public void handleMessage(Message message) {
        final int what = message.what;
        // The codes are local to this class: 1 is no provider, 2 is success with the LocationInfo
        // in obj, 3 is GPS disabled with the flag in arg1 as 1 or 0, and 4 is stopped. They differ
        // from LocationHelper's action states.
        switch (what) {
            case 3:
                handleGpsDisabled(message.arg1 == 1);
                break;
            case 1:
                handleNoProvider();
                break;
            case 2:
                handleSuccess((LocationInfo) message.obj);
                break;
            case 4:
                handleStopped();
        }
    }

    @Override
    public final void onNoProvider() {
        sendEmptyMessage(1);
    }

    @Override
    public final void onSuccess(LocationInfo position) {
        sendMessage(obtainMessage(2, position));
    }

    @Override
    public final void onGpsDisabled(boolean gpsDisabled) {
        sendMessage(obtainMessage(3, gpsDisabled ? 1 : 0, 0));
    }

    @Override
    public final void onStopped() {
        sendEmptyMessage(4);
    }
}
