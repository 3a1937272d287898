/*
 * Sets the notification time range to the whole day, with start 0 and end 24, on the shared
 * notifySetting, then has the activity redraw its time options.
 */
package com.oblalor.android.garield;

import android.view.View;

final class AllDayTimeRangeClickListener implements View.OnClickListener {
    final NotifySetActivity notifySetActivity;

    AllDayTimeRangeClickListener(NotifySetActivity notifySetActivity) {
        this.notifySetActivity = notifySetActivity;
    }

    @Override
    public final void onClick(View v) {
        this.notifySetActivity.notifySetting.startTime = 0;
        this.notifySetActivity.notifySetting.endTime = 24;
        this.notifySetActivity.refreshTimeOptions();
    }
}
