/*
 * On popup dismissal, stores SystemClock.elapsedRealtime into the activity's lastClickTime; that
 * clock counts from boot and ignores wall-clock changes.
 */
package com.oblalor.android.garield;

import android.os.SystemClock;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AgentHousePostListActivity activity;
    PopupDismissListener(AgentHousePostListActivity fragment) {
        this.activity = fragment;
    }

    @Override
    public final void onDismiss() {
        this.activity.lastClickTime = SystemClock.elapsedRealtime();
    }
}
