/*
 * Receives each paging result and hands it to PostListResultUpdater on the activity's UI thread,
 * whatever thread calls onData.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.paging.DataListener;

final class DataCallback
    implements DataListener
{
    final HouseAgentPostListActivity activity;

    DataCallback(HouseAgentPostListActivity houseagentpostlistactivity)
    {
        super();
        activity = houseagentpostlistactivity;
    }

    public final void onData(Object obj)
    {
        activity.runOnUiThread(new PostListResultUpdater(this, obj));
    }
}
