package com.oblalor.android.control;

import com.oblalor.android.lib.ui.StateListener;

/**
 * Requests the post list's next page whenever the state changes. The flag is ignored.
 */
final class RefreshListener
    implements StateListener
{
    final HouseAgentPostListActivity activity;

    RefreshListener(HouseAgentPostListActivity houseagentpostlistactivity)
    {
        super();
        activity = houseagentpostlistactivity;
    }

    public final void onStateChanged(boolean flag)
    {
        // The list state is set before the next page is requested.
        activity.listView.setState(1);
        activity.postLoader.request();
    }
}
