/*
 * Posted to the UI thread when a successful reply carries no data array; it records event 752
 * tagged with the city and shows the service-not-open state.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

/**
 * 没该地区：未开通此项服务
 */
final class AreaNotOpenFallbackRunnable implements Runnable {
    final ServiceHttpListener owner;

    AreaNotOpenFallbackRunnable(ServiceHttpListener serviceHttpListener) {
        owner = serviceHttpListener;
    }

    public final void run() {
        HashMap traceBoxMap = new HashMap();
        traceBoxMap.put("大类名", "生活服务");
        traceBoxMap.put("地区名", owner.owner.area != null ? owner.owner.area.cityName: "null");
        // A missing city is reported as the literal text "null" rather than failing.
        GJApplication.getEventManager().trackEvent(752, "生活服务," + (owner.owner.area != null ? owner.owner.area.cityName: "null"));

        // 没有该地区
        owner.owner.showState(
                2,
                "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");
    }
}
