/*
 * Holds one saved search request: area, layout, price, update time, local voice path and the
 * parameters used to send it. toString builds a one-line description chosen by category.
 */
package com.oblalor.android.garield.searchroom.data;

import com.oblalor.android.garield.request.SendUserRequestParams;
import com.oblalor.android.garield.request.SendUserRequestRequest;

public class UserRequest {
    public String id;

    /**
     * 区域：海淀、朝阳
     */
    public String requestAddressName;
    /**
     * 户型：一室、二室、三室
     */
    public String requestHuxing;
    /**
     * 价格： 1000、2000、5000
     */
    public String requestPrice;
    /**
     * 更新时间
     */
    public long requestUpdateTime;

    /**
     * 本地声音地址
     */
    public String requestVoicePath;


    /**
     * 请求参数
     */
    public SendUserRequestParams sendParams;


    /**
     * 3: 合租房, 5: 二手房, 1: 租房
     */
    public int category;



    /**
     * Category 3, 5 or 1 picks the wording; any other value, including the default 0, returns
     * null.
     */
    public String toString() {
        String str = null;
        if (category == 3) {
            str = requestAddressName + "附近/价格：" + requestPrice + "/方式：" + requestHuxing + "的合租房";
        } else if (category == 5) {
            str = requestAddressName + "附近/价格：" + requestPrice + "/户型：" + requestHuxing + "的二手房";
        } else if (category == 1) {
            str = requestAddressName + "附近/价格：" + requestPrice + "/户型：" + requestHuxing + "的租房";
        }
        return str;
    }
}
