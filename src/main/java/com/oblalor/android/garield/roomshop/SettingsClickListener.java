/*
 * No-network dialog handler that opens system settings in a new task and then finishes the map
 * activity, so the map screen is gone when the user returns.
 */
package com.oblalor.android.garield.roomshop;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 跳转到系统设置。
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
	final MapActivity activity;

	SettingsClickListener(MapActivity mapActivity) {
		activity = mapActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent("android.settings.SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
