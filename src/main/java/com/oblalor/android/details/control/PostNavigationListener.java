/*
 * Handles completed pulls when a navigator exists: pull-down moves to the previous post, pull-up
 * to the next. In both directions the pull is completed, the target becomes current through
 * setPost, the direction panel is shown, and the slide then ends in showPost.
 */
package com.oblalor.android.details.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullActionListener;

final class PostNavigationListener implements PullActionListener {
    final PostDetailActivity activity;

    PostNavigationListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDown() {
        GJApplication.getEventManager().logEvent(805);
        GJMessagePost previous = activity.postNavigator.previous();

        if (previous == null) {
            activity.toast("已经是第一条帖子了");
            activity.pullRefresh.onRefreshComplete();
        } else {
            activity.pullRefresh.onRefreshComplete();
            // The post is switched before the animation, so activity.post already names the new
            // post while the slide plays.
            activity.slideOutListener.setPost(previous);
            activity.prevPanel.setVisibility(View.GONE);
            activity.nextPanel.setVisibility(View.VISIBLE);
            activity.contentLayout.clearAnimation();
            activity.contentLayout.startAnimation(activity.slideOutAnimation);
        }
    }

    @Override
    public final void onPullUp() {
        GJApplication.getEventManager().logEvent(804);
        GJMessagePost next = activity.postNavigator.next();

        // No next post is available yet: more are requested, and PostLoadListener continues the
        // move when they arrive.
        if (next == null) {
            activity.postNavigator.requestMore();
            activity.pullRefresh.onRefreshComplete();
        } else {
            activity.pullRefresh.onRefreshComplete();
            activity.slideInListener.setPost(next);
            activity.prevPanel.setVisibility(View.VISIBLE);
            activity.nextPanel.setVisibility(View.GONE);
            activity.contentLayout.clearAnimation();
            activity.contentLayout.startAnimation(activity.slideInAnimation);
        }
    }
}
