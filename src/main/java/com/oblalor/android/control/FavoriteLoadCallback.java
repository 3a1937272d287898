/*
 * Turns the favorites list response into list UI. onHttpComplete first replaces a successful
 * InputStream body with a parsed PostActionResult, then passes the task on to the superclass.
 * onTaskResult builds a selectable adapter when there are items; otherwise it switches to the
 * empty view with either a load-failure or a no-favorites message. Nothing is touched once the
 * activity is finishing.
 */
package com.oblalor.android.control;

import android.view.View;

import java.io.InputStream;

import com.oblalor.android.IdRes;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.ui.SelectableListAdapter;

final class FavoriteLoadCallback extends RequestHandler {

    FavoriteLoadCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        int j;

        j = task.resultCode;
        if (j == 0) {
            Object obj = task.body;
            String s;
            // If reading or parsing throws, the body stays an InputStream, so onTaskResult sees no
            // PostActionResult and, with result code 0, shows the no-favorites message.
            if (obj instanceof InputStream)
                try {
                    s = StreamUtils.readString((InputStream) task.body);
                    task.body = PostActionResult.parse(s);
                } catch (Exception exception) {

                }
        }
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        boolean flag1 = false;
        boolean flag;
        if (activity.isFinishing())
            flag = true;
        else

            flag = false;
        if (!flag) {
            if (task.body instanceof PostActionResult) {
                PostActionResult postactionresult = (PostActionResult) task.body;
                // A null or empty item list leaves flag1 false, so the activity is treated as
                // having no favorites rather than as a failed load.
                if (postactionresult.items != null
                        && postactionresult.items.size() > 0) {
                    activity.favoriteAdapter = new SelectableListAdapter(
                            activity,
                            postactionresult.items,
                            activity,
                            IdRes.favoriteItemLayout);
                    // The activity serves both as the item callback given to the adapter and as
                    // the adapter's listener.
                    activity.favoriteAdapter.setListener(activity);
                    activity.listView
                            .setAdapter(activity.favoriteAdapter);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    flag1 = true;
                }
            }
            // A nonzero result code takes precedence: even without items it shows the failure
            // text, not the empty text.
            if (task.resultCode != 0) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
                activity.emptyText
                        .setText("\u52a0\u8f7d\u5931\u8d25\uff01");
            } else if (!flag1) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
                activity.emptyText
                        .setText("\u60a8\u8fd8\u6ca1\u6709\u6dfb\u52a0\u6536\u85cf\u54e6\uff01");
            }
            // Called on every path while the activity is not finishing, after the list and empty
            // views have been set.
            activity.updateEditMode();
        }
    }

    final FavoriteActivity activity;
}
