package com.oblalor.android.control;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * Shows the fetched post, or only updates the previous and next hints when there is none.
 */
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
        if(post != null) {
            parent.activity.slideDownListener.setPostData(post);
            // 0 and 8 are View.VISIBLE and View.GONE: the footer shows and the header hides, as in
            // onPullUp.
            parent.activity.footerLayout.setVisibility(0);
            parent.activity.headerLayout.setVisibility(8);
            parent.activity.playLayoutAnimation(parent.activity.slideDownAnimation);
        } else {
            parent.activity.updatePreviousHint();
            parent.activity.updateNextHint();
        }
    }

    final PostContentLoadListener parent;
    final GJMessagePost post;
}
