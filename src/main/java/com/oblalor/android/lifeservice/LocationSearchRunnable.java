/*
 * Starts the first life service search for the located position, running on the UI thread. It
 * reads the area and location set by LocationCallback and records the area code and a
 * "longitude,latitude" key on the fragment. It then shows the loading state and sends a coordinate
 * search whose reply goes to the fragment's httpListener.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.api.ApiRequestSender;

final class LocationSearchRunnable implements Runnable {
	final LocationCallback owner;
	
	LocationSearchRunnable(LocationCallback locationCallback) {
		owner = locationCallback;
	}

	@Override
	public final void run() {
        if (owner.owner.owner.area != null && owner.owner.owner.location != null) {
        	// Falls back to the target fragment when lifeFragment is not set, and stops if it is
        	// still missing or the activity is finishing.
        	if(owner.owner.owner.lifeFragment == null) {
				owner.owner.owner.lifeFragment = (LifeFragment) owner.owner.owner.getTargetFragment();
			}
			if (owner.owner.owner.lifeFragment == null || owner.owner.owner.activity == null
					|| owner.owner.owner.activity.isFinishing()) {
				return;
			}
        	owner.owner.owner.areaCode = owner.owner.owner.area.getScriptIndex();
        	// The key uses the same "longitude,latitude" format as latlng in the request.
        	owner.owner.owner.areaKey = owner.owner.owner.location.getLongitude() + "," + owner.owner.owner.location.getLatitude();
        	
			LifeInfoPost post = new LifeInfoPost();
            post.searchType = 0;
            post.cityScriptIndex = owner.owner.owner.area.getScriptIndex();
            post.latlng = owner.owner.owner.location.getLongitude() + "," + owner.owner.owner.location.getLatitude();
            post.pageIndex = 0;
            // Asks for page 0 with 10 items, searched by coordinates (searchType 0).
            post.pageSize = 10;
			owner.owner.owner.showState(1, null);
			// Each search gets a new request key, which is stored on the fragment and sent with
			// the request.
			owner.owner.owner.requestKey = AppDataCache.creatKey();
        	ApiRequestSender.getInstance().sendLifeServiceRequest(owner.owner.owner.httpListener, post, owner.owner.owner.requestKey);
        }
	}

}
