/*
 * Each pull moves postPager one step, and every branch completes the refresh so the view returns
 * to rest. The borders show direction: the top border for the next post, the bottom border for the
 * previous one.
 */
package com.oblalor.android.garield.details.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullActionListener;

/**
 * Pull actions of the paged view: onPullDown goes to the previous post and onPullUp to the next.
 * The chosen post is handed to the slide listener, which renders it when the animation ends.
 */
final class PullNavListener implements PullActionListener {
  final PostDetailActivity activity;

  PullNavListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPullDown() {
    GJApplication.getEventManager().logEvent(805);
    GJMessagePost post = activity.postPager.previous();
    // At the first post, previous() returns null and only a toast is shown.
    if (post == null) {
      activity.toast("已经是第一条帖子了");
      activity.pullRefreshView.onRefreshComplete();
    } else {
      activity.pullRefreshView.onRefreshComplete();
      activity.slideOutListener.setPost(post);
      activity.topBorder.setVisibility(View.GONE);
      activity.bottomBorder.setVisibility(View.VISIBLE);
      // clearAnimation stops any slide still running before the new one starts.
      activity.progressLayout.clearAnimation();
      activity.progressLayout.startAnimation(activity.slideOutAnimation);
    }
  }

  @Override
  public final void onPullUp() {
    GJApplication.getEventManager().logEvent(804);
    GJMessagePost post = activity.postPager.next();
    // No next post is loaded yet, so requestMore asks for more. The navigator's selection
    // listener, LoadMoreListener, handles what follows.
    if (post == null) {
      activity.postPager.requestMore();
      activity.pullRefreshView.onRefreshComplete();
    } else {
      activity.pullRefreshView.onRefreshComplete();
      activity.slideInListener.setPost(post);
      activity.topBorder.setVisibility(View.VISIBLE);
      activity.bottomBorder.setVisibility(View.GONE);
      activity.progressLayout.clearAnimation();
      activity.progressLayout.startAnimation(activity.slideInAnimation);
    }
  }
}
