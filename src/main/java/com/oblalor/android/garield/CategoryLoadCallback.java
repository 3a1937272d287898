/*
 * Reports the result of a category download to the activity's handler as message what 6, with arg1
 * 8 and the list in obj on success, or arg1 9 with no payload.
 */
package com.oblalor.android.garield;

import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;

import java.util.Vector;

final class CategoryLoadCallback implements ResultCallback {
	final CityActivity activity;

	CategoryLoadCallback(CityActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean success, HttpTask task) {
		Vector categorys = null;
		if(success)
			categorys = AppDataCache.loadCategories();
		// A failed request, a null list and an empty list all take the failure path, so arg1 8
		// always carries at least one category.
		if (categorys != null && categorys.size() > 0) {
			Message m = activity.handler.obtainMessage(6, 8, 0);
			m.obj = categorys;
			activity.handler.sendMessage(m);
		} else {
			Message m = activity.handler.obtainMessage(6, 9, 0);
			activity.handler.sendMessage(m);
		}
	}
}
