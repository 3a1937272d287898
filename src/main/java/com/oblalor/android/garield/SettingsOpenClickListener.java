/*
 * Opens the system settings screen when the dialog is clicked, then sets needRefresh to true on
 * the holder's activity right after starting it.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsOpenClickListener implements DialogInterface.OnClickListener  {
	final CityHandler holder;

    SettingsOpenClickListener(CityHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
	    // 打开系统设置
	    holder.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	    holder.activity.needRefresh = true;
    }
}
