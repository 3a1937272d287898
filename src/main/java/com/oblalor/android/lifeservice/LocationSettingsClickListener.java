/*
 * Opens the system location source settings from a dialog button, in a new task. If no activity
 * handles that screen, the ActivityNotFoundException is caught and a toast is shown instead.
 */
package com.oblalor.android.lifeservice;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final LifeServiceFragment owner;
	
	LocationSettingsClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(
			       android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				owner.activity.toast("抱歉，您的设备不支持定位");
			}
		
	}

}
