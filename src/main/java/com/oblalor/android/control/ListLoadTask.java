/*
 * Logs list-load analytics when the timer fires, on the Timer's own thread. A refresh logs event
 * 278 with the category ids, the entry source name, the query and the network type joined into one
 * value. Loading more logs event 20, plus an extra event when from is 1. Lists with displayStyle 1
 * also log a page-view pair in either case.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.common.ArrayJoiner;

import java.util.TimerTask;

/**
 * 列表加载的统计，定时任务
 */
final class ListLoadTask extends TimerTask
{
    final boolean refresh;
    final String query;
    final CategoryPostListActivity activity;

    ListLoadTask(CategoryPostListActivity activity,
            boolean refresh, String query)
    {
        super();
        this.activity = activity;
        this.refresh = refresh;
        this.query = query;
    }

    @Override
    public final void run()
    {
        if (refresh)
        {
            String result = ArrayJoiner.join(
                    String.valueOf(activity.categoryId),
                    String.valueOf(activity.subCategoryId),
                    CategoryPostListActivity.getFromName(activity.from),
                    query, NetworkUtils.getNetworkType());
            GJApplication.getEventManager().logEventWithValue(278, result);
        }
        else
        {
            GJApplication.getEventManager().logEvent(20);
            if (activity.from == 1)
            {
                DensityUtil2.onEvent(activity, "bn_classify_list_more");
            }
        }
        if (activity.displayStyle == 1)
        {
            GJApplication.getEventManager().logEventWithValue(807, activity.subCategoryName);
            DensityUtil2.onEvent(activity, "Operation_Unused_Pageview");
        }
    }
}
