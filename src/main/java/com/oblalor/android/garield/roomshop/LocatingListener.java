/*
 * Takes the location helper's answer for one LocatingTask and forwards it to the UI thread unless
 * the activity is finishing. No provider, a stopped request and disabled GPS all go through
 * LocatingFailedRunnable. A non-null fix goes to MoveToLocationRunnable.
 */
package com.oblalor.android.garield.roomshop;

import com.oblalor.android.lib.location.LocationCallback;
import com.oblalor.android.lib.location.LocationInfo;

final class LocatingListener implements LocationCallback {
	final LocatingTask task;

	LocatingListener(LocatingTask locatingTask) {
		task = locatingTask;
	}

	@Override
	public final void onNoProvider() {
		if (!task.activity.isFinishing()) {
			task.activity.runOnUiThread(new LocatingFailedRunnable(task.activity));
		}
	}

	@Override
	public final void onStopped() {
		if (!task.activity.isFinishing()) {
			task.activity.runOnUiThread(new LocatingFailedRunnable(task.activity));
		}
	}

	@Override
	public final void onSuccess(LocationInfo locationInfo) {
		// A null result posts nothing, so the locating flag stays set.
		if (locationInfo != null && locationInfo != null) {
			//这里成功之后的方法
			if (!task.activity.isFinishing()) {
				task.activity.runOnUiThread(new MoveToLocationRunnable(this,
						locationInfo));
			}
		}
	}

	@Override
	public final void onGpsDisabled(boolean isManual) {
		if (!task.activity.isFinishing()) {
			task.activity.runOnUiThread(new LocatingFailedRunnable(task.activity));
		}
	}
}
