/*
 * Handles the response that loads feedback types. The body is read as text, parsed by the activity
 * into its type list and passed to the type adapter, and then the progress layout is swapped for
 * the opinion layout. On failure it hides progress and shows a retry or cancel dialog whose
 * listeners wrap this callback. Both entry points return early once the activity is finishing.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class TypesCallback extends RequestHandler {
    final FeedbackActivity activity;

    TypesCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // Skips all further handling, including the base class's, once the activity is finishing,
        // so a closing screen's views are not touched.
        if (activity.isFinishing()) {
            return;
        }
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        if (task.resultCode == 0 && task.body != null) {
            String text = StreamUtils.readString((InputStream) task.body);
            activity.typeList = activity.parseTypes(text);
            if (activity.typeList != null && activity.typeList.size() > 0) {
                String[] types = new String[activity.typeList.size()];
                for (int i = 0; i < activity.typeList.size(); i++) {
                    types[i] = ((FeedbackType) activity.typeList.get(i)).label;
                }
                activity.typeAdapter.setContents(activity.typeList);
            }
            // The opinion layout is shown even when parsing yields no types.
            activity.progressLayout.setVisibility(View.GONE);
            activity.opinionLayout.setVisibility(View.VISIBLE);
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            activity.showConfirmDialog("联网失败",
                    "获取用户反馈意见列表失败", new FeedbackListRetryListener(this),
                    new FeedbackListCancelListener(this));
        }
    }
}
