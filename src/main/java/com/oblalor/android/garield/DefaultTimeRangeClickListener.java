/*
 * Resets the notification time range to start 8 and end 22 on the shared notifySetting, then has
 * the activity redraw its time options.
 */
package com.oblalor.android.garield;

import android.view.View;

final class DefaultTimeRangeClickListener implements View.OnClickListener {
    final NotifySetActivity notifySetActivity;

    DefaultTimeRangeClickListener(NotifySetActivity notifySetActivity) {
        this.notifySetActivity = notifySetActivity;
    }

    @Override
    public final void onClick(View v) {
        this.notifySetActivity.notifySetting.startTime = 8;
        this.notifySetActivity.notifySetting.endTime = 22;
        this.notifySetActivity.refreshTimeOptions();
    }
}
