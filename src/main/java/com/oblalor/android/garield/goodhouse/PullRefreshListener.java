/*
 * On pull-to-refresh, logs event 549 and calls requestData(false); RefreshRunnable makes the same
 * call with true after loadData.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.RefreshListener;

final class PullRefreshListener implements RefreshListener {

    final GoodHouseFragment fragment;

    PullRefreshListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        GJApplication.getEventManager().logEvent(549);
        this.fragment.requestData(false);
    }

}
