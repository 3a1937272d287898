/*
 * Handles the reply to loadPost's fetch on the fetch path of PostDetailActivity. A result code of
 * 0 with at least one parsed post makes that post current and displays it. A non-zero code, an
 * unparsable reply or an empty list all end in the same error view, with pullRefresh and
 * contentLayout hidden and ReloadClickListener able to retry.
 */
package com.oblalor.android.details.control;

import android.view.View;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class DetailHttpCallback extends RequestHandler {
    final PostDetailActivity activity;

    DetailHttpCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // Replies that arrive after the screen has begun finishing are ignored, so no views of a
        // closing activity are changed.
        if (!activity.isFinishing()) {
            if (task.resultCode == 0) {
                PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) task.body);
                // Only the first returned post is used. It goes through the same readIntent,
                // bindPhoneService and showPost order as a cached post in onCreate.
                if (result != null && result.posts != null && result.posts.size() > 0) {
                    activity.post = result.posts.get(0);
                    activity.readIntent(activity.getIntent());
                    activity.bindPhoneService();
                    activity.showPost();
                } else {
                    activity.pullRefresh.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                activity.pullRefresh.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
