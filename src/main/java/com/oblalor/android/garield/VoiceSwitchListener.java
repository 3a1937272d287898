/*
 * Copies the voice switch into notifySetting.setSound, 1 when checked and 0 when not, passes the
 * matching open or close event name to DensityUtil2.onEvent, and then asks the activity to refresh
 * its sub options.
 */
package com.oblalor.android.garield;

import android.widget.CompoundButton;

import com.oblalor.android.lib.util.DensityUtil2;

final class VoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySetActivity notifySetActivity;

    VoiceSwitchListener(NotifySetActivity notifySetActivity) {
        this.notifySetActivity = notifySetActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            DensityUtil2.onEvent("remind_open_voice");
            this.notifySetActivity.notifySetting.setSound = 1;
        } else {
            DensityUtil2.onEvent("remind_close_voice");
            this.notifySetActivity.notifySetting.setSound = 0;
        }
        this.notifySetActivity.refreshSubOptions();
    }
}
