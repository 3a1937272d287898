/*
 * Passes the result of a locate request back to the life service fragment, reached through
 * DelayedLocateRunnable. A failure becomes a status message with a code. A success stores the
 * location, caches it and the matching city, then posts LocationSearchRunnable to the UI thread to
 * start the search.
 */
package com.oblalor.android.lifeservice;

import android.os.SystemClock;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class LocationCallback extends LocationHandler {
    final DelayedLocateRunnable owner;
    
    LocationCallback(DelayedLocateRunnable delayedLocateRunnable) {
        owner = delayedLocateRunnable;
    }

    @Override
    public final void handleGpsDisabled(boolean isSupportMultiTypeLocation) {
        // Code 200 is passed when another location type is supported and -1 otherwise; showMessage
        // decides what each code does.
        owner.owner.showMessage(owner.owner.getString(StringRes.locationDisabledTip),
                isSupportMultiTypeLocation ? 200 : -1);
    }

    @Override
    public final void handleNoProvider() {
        // A missing provider passes 100 while a stopped locate passes -1, so showMessage can tell
        // the two failures apart.
        owner.owner.showMessage("无法定位当前位置，请点击重试",
        		100);
    }

    @Override
    public final void handleStopped() {
        owner.owner.showMessage("无法定位当前位置，请点击重试",
        		-1);
    }

    @Override
    public final void handleSuccess(LocationInfo location) {
        // Results that arrive after the list fragment is gone or the activity is finishing are
        // dropped.
        if (location != null && owner.owner.lifeFragment != null
                && owner.owner.activity != null
                && owner.owner.activity.isFinishing() == false) {
        	owner.owner.showMessage("当前位置：" + location.getAddress(),
        			-1);
            owner.owner.location = location;
            // Records when this location was obtained.
            owner.owner.lastResumeTime = SystemClock.elapsedRealtime();
            if (owner.owner.location != null) {
            	// 准备数据，并查询列表
            	AppDataCache.setLocationInfo(owner.owner.location);
            	// The city is looked up by the formatted area code, and no search starts if none
            	// is found.
            	String areaCode = owner.owner.formatAreaCode(owner.owner.location.cityScriptIndex);
            	owner.owner.activity.getContentResolver();
            	owner.owner.area = CityDao.loadCityById(areaCode);
            	if (owner.owner.area != null) {
            		AppDataCache.cacheCity(owner.owner.area);
            		// Posted to the UI thread because LocationSearchRunnable updates the screen
            		// through showState.
            		owner.owner.activity.runOnUiThread(new LocationSearchRunnable(this));
            	}
            }
        }
    }
    

}
