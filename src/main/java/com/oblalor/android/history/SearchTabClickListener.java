/*
 * Handles a tap on the search tab by logging event 595, passing its label to DensityUtil2.onEvent
 * and moving the pager to page 2, which TabPageChangeListener turns into selectTab(2).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class SearchTabClickListener implements View.OnClickListener {
    SearchTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getEventManager().addEvent(595);
        DensityUtil2.onEvent(activity, "bn_usercenter_history_search");
        activity.pager.setCurrentItem(2);
    }

    final HistoryActivity activity;
}
