/*
 * Runs on the UI thread when locating fails. It closes any progress dialog and clears the locating
 * flag so startLocating can post a new task. It then shows a failure toast and the no-address
 * text.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

import com.oblalor.android.garield.R;

final class LocatingFailedRunnable implements Runnable {
	final MapActivity activity;

	LocatingFailedRunnable(MapActivity mapActivity) {
		activity = mapActivity;
	}

	@Override
	public final void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.locating = false;
		activity.toast(activity.getResources().getString(
				R.string.map_failed_location));
		activity.nowLocationView.setVisibility(View.GONE);
		activity.addressView.setVisibility(View.VISIBLE);
		activity.pg1.setVisibility(View.GONE);
		activity.addressView.setText(R.string.map_no_address);
	}
}
