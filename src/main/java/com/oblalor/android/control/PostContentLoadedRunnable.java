/*
 * Shows a post loaded after a pull-up once the delay has passed. It ends the refresh animation,
 * then slides in the post with slideDownAnimation. When postFetcher had no next post, it refreshes
 * the previous and next hints instead.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;

final class PostContentLoadedRunnable
    implements Runnable
{

    PostContentLoadedRunnable(PostContentLoadListener postcontentloadlistener, GJMessagePost gjmessagepost)
    {
        parent = postcontentloadlistener;
        post = gjmessagepost;
    }

    @Override
    public final void run()
    {
        parent.activity.refreshView.onRefreshComplete();
        // post is null when postFetcher.next() returned null even though items arrived.
        if(post != null) {
            parent.activity.slideDownListener.setPostData(post);
            // The footer shows and the header hides, as in onPullUp.
            parent.activity.footerLayout.setVisibility(View.VISIBLE);
            parent.activity.headerLayout.setVisibility(View.GONE);
            parent.activity.playLayoutAnimation(parent.activity.slideDownAnimation);
        } else {
            parent.activity.updatePreviousHint();
            parent.activity.updateNextHint();
        }
    }

    final PostContentLoadListener parent;
    final GJMessagePost post;
}
