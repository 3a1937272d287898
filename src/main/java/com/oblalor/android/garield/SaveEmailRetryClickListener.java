/*
 * When clicked, caches the activity's current city under a newly created AppDataCache key and
 * hands that key to selectCity, so the city is passed by key. A null current city is skipped.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

import com.oblalor.android.AppDataCache;

final class SaveEmailRetryClickListener implements DialogInterface.OnClickListener {
	final CityHandler holder;

    SaveEmailRetryClickListener(CityHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
	    if (holder.activity.currentCity != null) {
		    final String idString = AppDataCache.creatKey();
		    AppDataCache.putCachedData(idString, holder.activity.currentCity);
		    holder.activity.selectCity(idString);
	    }
    }
}
