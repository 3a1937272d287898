/*
 * Handles the reply to the extra-fields request that showPost sends for a post. The user may page
 * to another post before the reply arrives, so onHttpComplete drops it unless two things hold: the
 * activity is not finishing, and the current post's store_puid (or its puid when that is empty)
 * equals the id this listener was created with.
 */
package com.oblalor.android.garield.details.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class PostCheckListener extends RequestHandler {
  final PostDetailActivity activity;

  final String puid;

  PostCheckListener(PostDetailActivity activity, String puid) {
    this.activity = activity;
    this.puid = puid;
  }

  @Override
  public final void onHttpComplete(HttpTask task) {
    if (activity.isFinishing()) {
      return;
    }
    // check if still the current post
    String sid = activity.post.getValueByName("store_puid");
    if (TextUtils.isEmpty(sid)) {
      sid = activity.post.getPuid();
    }
    // Example: a request is sent for post A and the user slides to post B, so sid is now B's id,
    // which differs from A's, and the reply is ignored.
    if (sid == null || !sid.equals(puid)) {
      return;
    }
    super.onHttpComplete(task);
  }

  @Override
  public final void onTaskResult(HttpTask task) {
    // Applied only on result code 0 with a stream body. The renderer refreshes only when
    // onDetailLoaded returns true.
    if (task.resultCode == 0 && task.body instanceof InputStream) {
      if (activity.onDetailLoaded(task)) {
        if (activity.detailAdapter != null) {
          activity.detailAdapter.refreshPost(activity.post);
        }
      }
    }
  }
}
