/*
 * Posted to the UI thread when the data array comes back empty, meaning the current city has no
 * services; it records event 752 and switches the fragment to state 2.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

/**
 * 没该地区：未开通此项服务
 */
final class AreaNotOpenRunnable implements Runnable {
    final ServiceHttpListener owner;

    AreaNotOpenRunnable(ServiceHttpListener serviceHttpListener) {
        owner = serviceHttpListener;
    }

    @Override
    public final void run() {
        HashMap traceBoxMap = new HashMap();
        traceBoxMap.put("大类名", "生活服务");
        traceBoxMap.put("地区名", owner.owner.area != null ? owner.owner.area.cityName: "null");
        // The event label joins the category and the city name with a comma.
        GJApplication.getEventManager().trackEvent(752, "生活服务," + (owner.owner.area != null ? owner.owner.area.cityName: "null"));

        // 没有该地区
        owner.owner.showState(
                2,
                "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");
    }
}
