/*
 * Runs on the UI thread when a successful response carries an empty data array: it reports event
 * 752 with the city name and switches the fragment to the no-service state.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.GJApplication;
import com.oblalor.android.AppDataCache;

import java.util.HashMap;

final class EmptyResultRunnable implements Runnable {
    final NeighborhoodHttpCallback owner;

    EmptyResultRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback) {
        owner = neighborhoodHttpCallback;
    }

    @Override
    public final void run() {
        // cityInfo is reloaded only when still unset, so the event gets a city name when one is
        // cached and the text "null" otherwise.
        if (owner.owner.cityInfo == null) {
            owner.owner.cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
        }

        HashMap m = new HashMap();
        m.put("大类名", "生活服务");
        m.put("地区名", owner.owner.cityInfo != null ? owner.owner.cityInfo.cityName : "null");

        GJApplication.getEventManager().onEvent(752,
                "生活服务," + (owner.owner.cityInfo != null ? owner.owner.cityInfo.cityName : "null"));

        owner.owner.lifeFragment.getClass();
        owner.owner.showState(2);
    }
}
