/*
 * Handles the navigator's result after a pull-up asked for more posts. It toasts on failure,
 * toasts when the result holds no posts, or otherwise moves to the next post. Every branch calls
 * onRefreshComplete, so the pull indicator is released whatever the outcome.
 */
package com.oblalor.android.garield.details.control;

import android.view.View;

import com.oblalor.android.control.PostSelectionListener;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

final class LoadMoreListener implements PostSelectionListener {
  final PostDetailActivity activity;

  LoadMoreListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(PostActionResult result) {
    if (!result.success) {
      activity.toast("加载数据失败");
      activity.pullRefreshView.onRefreshComplete();
      return;
    }
    if (result.posts == null || result.posts.size() == 0) {
      activity.toast("没有更多数据了");
      activity.pullRefreshView.onRefreshComplete();
      return;
    }
    if (result.posts != null && result.posts.size() > 0) {
      // With new posts loaded, next() advances the navigator. A non-null post gets the same
      // slide-in as PullNavListener.onPullUp. A null post only refreshes both pull labels so they
      // match the new state.
      GJMessagePost nextPost = activity.postPager.next();
      activity.pullRefreshView.onRefreshComplete();
      if (nextPost != null) {
        activity.slideInListener.setPost(nextPost);
        activity.topBorder.setVisibility(View.VISIBLE);
        activity.bottomBorder.setVisibility(View.GONE);
        activity.progressLayout.clearAnimation();
        activity.progressLayout.startAnimation(activity.slideInAnimation);
      } else {
        activity.updatePrevLabels();
        activity.updateNextLabels();
      }
    }
  }
}
