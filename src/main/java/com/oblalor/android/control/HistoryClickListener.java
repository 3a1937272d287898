/*
 * Deletes the browsing history stored under the activity's virtual id, then calls refreshHistory,
 * so the refreshed view no longer holds those entries.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.history.HistoryDatabase;

final class HistoryClickListener
    implements android.view.View.OnClickListener
{
    final HomePageActivity activity;

    HistoryClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        HistoryDatabase.getInstance().deleteBrowsedByVirtureId((new StringBuilder()).append(activity.virtualId).toString());
        activity.refreshHistory();
    }
}
