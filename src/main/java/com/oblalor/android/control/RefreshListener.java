package com.oblalor.android.control;

import com.oblalor.android.lib.ui.StateListener;

/**
 * Reloads the post list whenever the state changes. The flag is ignored.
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
        // The list state is set before reload starts.
        activity.listView.setState(1);
        activity.postLoader.reload();
    }
}
