/*
 * Records the elapsed-realtime clock in the activity's lastClickTime each time the popup closes.
 * This clock counts from boot and is unaffected by wall-clock changes.
 */
package com.oblalor.android.control;

import android.os.SystemClock;

final class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{
    final HouseAgentPostListActivity activity;

    PopupDismissListener(HouseAgentPostListActivity houseagentpostlistactivity)
    {
        super();
        activity = houseagentpostlistactivity;
    }

    public final void onDismiss()
    {
    	activity.lastClickTime = SystemClock.elapsedRealtime();
    }
}
