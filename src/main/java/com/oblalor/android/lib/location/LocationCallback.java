package com.oblalor.android.lib.location;

/**
 * 定位请求监听器
 */

public interface LocationCallback
{

    /**
     * 当定位请求成功完成后的回调
     * 
     * @param position
     *            位置信息
     */
    public void onSuccess(LocationInfo position);

    /**
     * 当网络不可用或定位失败时的回调
     * @param  network 网络是否不可用
     */
    public void onGpsDisabled(boolean network);

    /**
     * 当手机不支持任何定位方式，或者定位方式都没有开启时的回调，如GPS—WIFI—基站定位都不可用时，
     * onNoProvider被调用
     */
    public void onNoProvider();

    /**
     * 当定位请求超时时的回调
     */
    public void onStopped();

}
