/*
 * Handles a tap on the browse tab by logging event 66, passing its label to DensityUtil2.onEvent
 * and moving the pager to page 0, which TabPageChangeListener turns into selectTab(0).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class BrowseTabClickListener implements View.OnClickListener {
    BrowseTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getEventManager().addEvent(66);
        DensityUtil2.onEvent(activity, "bn_usercenter_history_browse");
        activity.pager.setCurrentItem(0);
    }

    final HistoryActivity activity;
}
