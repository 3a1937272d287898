/*
 * Receives the navigator's result after PostNavigationListener requests more posts at the end of
 * the list. A failure or an empty result only shows a toast, and each branch completes the pending
 * pull.
 */
package com.oblalor.android.details.control;

import android.view.View;

import com.oblalor.android.control.PostSelectionListener;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

final class PostLoadListener implements PostSelectionListener {
    final PostDetailActivity activity;

    PostLoadListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(PostActionResult result) {
        if (!result.success) {
            activity.toast("加载数据失败");
            activity.pullRefresh.onRefreshComplete();
        } else if (result.posts == null || result.posts.size() == 0) {
            activity.toast("没有更多数据了");
            activity.pullRefresh.onRefreshComplete();
        } else if (result.posts != null && result.posts.size() > 0) {
            // With new posts loaded next() is tried again: a post slides in from below like a
            // normal pull-up, and if it is still null only the header and footer texts are
            // refreshed.
            GJMessagePost target = activity.postNavigator.next();
            activity.pullRefresh.onRefreshComplete();
            if (target != null) {
                activity.slideInListener.setPost(target);
                activity.prevPanel.setVisibility(View.VISIBLE);
                activity.nextPanel.setVisibility(View.GONE);
                activity.contentLayout.clearAnimation();
                activity.contentLayout.startAnimation(activity.slideInAnimation);
            } else {
                activity.updateTopHeader();
                activity.updateBottomFooter();
            }
        }
    }
}
