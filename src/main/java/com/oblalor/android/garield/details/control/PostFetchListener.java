/*
 * Completes the puid path: it parses the detail response, takes the first post as the activity's
 * post, reads the intent, binds the phone service and calls showPost. A nonzero result code, a
 * null parse or an empty list instead hides progress and content and shows the fail view, from
 * which retry calls loadPost again.
 */
package com.oblalor.android.garield.details.control;

import android.view.View;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class PostFetchListener extends RequestHandler {
  final PostDetailActivity activity;

  PostFetchListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTaskResult(HttpTask task) {
    // Replies that arrive after the activity started finishing are ignored.
    if (activity.isFinishing()) {
      return;
    }
    if (task.resultCode == 0) {
      InputStream is = (InputStream) task.body;
      PostListResult postList = ApiResponseParser.parsePostFromStream(is);
      if (postList != null && postList.posts != null && postList.posts.size() > 0) {
        activity.post = postList.posts.get(0);
        activity.readIntent(activity.getIntent());
        activity.bindPhoneService();
        activity.showPost();
        return;
      }
    }
    activity.pullRefreshView.setVisibility(View.GONE);
    activity.progressLayout.setVisibility(View.GONE);
    activity.loadFailView.setVisibility(View.VISIBLE);
  }
}
