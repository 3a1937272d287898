package com.oblalor.android.garield;

import com.oblalor.android.lib.ui.StateListener;

/**
 * Ignores newState. It sets the list state to 1 and requests the data request's next page.
 */
final class AgentHousePostRefreshListener implements StateListener {
    final AgentHousePostListActivity activity;

    AgentHousePostRefreshListener(AgentHousePostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(boolean newState) {
        activity.listView.setState(1);
        activity.dataRequest.request();
    }
}
