/*
 * Saves the shared notifySetting through GJNotificationSetting.saveNotifactionSetting and then
 * finishes the activity; the other setting listeners only change notifySetting's fields.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.data.datamode.GJNotificationSetting;

final class SaveNotificationClickListener implements View.OnClickListener {
    final NotifySetActivity notifySetActivity;

    SaveNotificationClickListener(NotifySetActivity notifySetActivity) {
        this.notifySetActivity = notifySetActivity;
    }

    @Override
    public final void onClick(View v) {
        GJNotificationSetting.saveNotifactionSetting(this.notifySetActivity.notifySetting);
        this.notifySetActivity.finish();
    }
}
