/*
 * On any button of the confirm dialog, since which is ignored, records the bn_confirm_publish
 * event with the current city id, when a city is known, and the activity's category, then calls
 * publishRequest.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class PublishConfirmClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    PublishConfirmClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        City currentCity = AppDataCache.getCurrentCity(activity.mContext);
        HashMap hashMap = new HashMap();
        if (currentCity != null) {
            hashMap.put("cityid", currentCity.cityId);
        }
        // The key is used with the spelling it has, and the category is sent as its decimal
        // string.
        hashMap.put("categroy", activity.category + "");
        DensityUtil2.onEvent("bn_confirm_publish", hashMap);
        activity.publishRequest();
    }
}
