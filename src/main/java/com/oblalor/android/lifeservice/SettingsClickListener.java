/*
 * Opens the general system settings from a dialog button, in a new task. Unlike
 * LocationSettingsClickListener, it does not catch ActivityNotFoundException.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	final LifeServiceFragment owner;
	
	SettingsClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
	}

}
