/*
 * Handles a tap on the tel tab by logging event 206, passing its label to DensityUtil2.onEvent and
 * moving the pager to page 3, which TabPageChangeListener turns into selectTab(3).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class TelTabClickListener implements View.OnClickListener {
    TelTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getEventManager().addEvent(206);
        DensityUtil2.onEvent(activity, "bn_usercenter_history_tel");
        activity.pager.setCurrentItem(3);
    }

    final HistoryActivity activity;
}
