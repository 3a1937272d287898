/*
 * Flips receiveImState on the shared notifySetting between 1 and 0 on each click, passes the event
 * name for that direction to DensityUtil2.onEvent, and then has the activity redraw its switch.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class ImReceiveToggleListener implements View.OnClickListener {
    final NotifySetActivity notifySetActivity;

    ImReceiveToggleListener(NotifySetActivity notifySetActivity) {
        this.notifySetActivity = notifySetActivity;
    }

    @Override
    public final void onClick(View v) {
        // Any value other than 1, including 0, becomes 1.
        if (this.notifySetActivity.notifySetting.receiveImState == 1) {
            this.notifySetActivity.notifySetting.receiveImState = 0;
            DensityUtil2.onEvent("pushopen_bn_close");
        } else {
            this.notifySetActivity.notifySetting.receiveImState = 1;
            DensityUtil2.onEvent("pushclose_bn_open");
        }
        this.notifySetActivity.refreshSwitchState();
    }
}
