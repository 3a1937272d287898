/*
 * Handles taps on the reselect text: it reports event 755 with the city name and opens
 * XiaoQuListActivity from the fragment, but only while the target fragment is set and the activity
 * is alive.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;

final class OpenListClickListener implements android.view.View.OnClickListener {
    final NeighborhoodFragment owner;

    OpenListClickListener(NeighborhoodFragment neighborhoodFragment) {
        owner = neighborhoodFragment;
    }

    @Override
    public final void onClick(View v) {
        if (owner.lifeFragment == null){
        } else if (owner.activity == null || owner.activity.isFinishing()){
        } else {
            // cityInfo is loaded here only if still unset, so the event falls back to the text
            // "null" when no city is cached.
            if (owner.cityInfo == null) {
                owner.cityInfo = AppDataCache.getCurrentCity(GJApplication.getInstance());
            }

            GJApplication.getEventManager().onEvent(755,
                    owner.cityInfo != null ? owner.cityInfo.cityName : "null");

            Intent intent = new Intent(owner.activity, XiaoQuListActivity.class);
            // The open-animation id travels as an extra for the started activity to read.
            intent.putExtra("extra_open_anim_in", AnimConstants.open_anim_in);
            owner.startActivity(intent);

        }
    }
}
