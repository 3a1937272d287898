/*
 * Handles a tap on the filter tab by logging event 65, passing its label to DensityUtil2.onEvent
 * and moving the pager to page 1, which TabPageChangeListener turns into selectTab(1).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class FilterTabClickListener implements View.OnClickListener {
    FilterTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getEventManager().addEvent(65);
        DensityUtil2.onEvent(activity, "bn_usercenter_history_filter");
        activity.pager.setCurrentItem(1);
    }

    final HistoryActivity activity;
}
