/*
 * Moves between posts on pull gestures, using postFetcher as the cursor. Pulling down steps to the
 * previous post and slides it in with the header shown. Pulling up steps to the next post, or
 * calls requestMore and shows nothing when there is none. Each path logs its event and ends the
 * refresh animation.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullActionListener;

final class PostContentPullRefreshListener
    implements PullActionListener
{

    PostContentPullRefreshListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPullDown()
    {
        GJApplication.getEventManager().logEvent(805);
        GJMessagePost gjmessagepost = activity.postFetcher.previous();
        // At the first post previous() returns null, and a fixed toast is shown instead of a
        // slide.
        if(null == gjmessagepost) {
            activity.toast("\u5DF2\u7ECF\u662F\u7B2C\u4E00\u6761\u5E16\u5B50\u4E86");
            activity.refreshView.onRefreshComplete();
        } else {
            activity.refreshView.onRefreshComplete();
            activity.slideUpListener.setPostData(gjmessagepost);
            // Pulling down shows the header bar, pulling up shows the footer.
            activity.footerLayout.setVisibility(View.GONE);
            activity.headerLayout.setVisibility(View.VISIBLE);
            activity.playLayoutAnimation(activity.slideUpAnimation);
        }
    }

    @Override
    public final void onPullUp()
    {
        GJApplication.getEventManager().logEvent(804);
        GJMessagePost gjmessagepost = activity.postFetcher.next();
        if(null == gjmessagepost) {
            // The refresh is ended right after requestMore is called, and no post is shown from
            // this branch.
            activity.postFetcher.requestMore();
            activity.refreshView.onRefreshComplete();
        } else {
            activity.refreshView.onRefreshComplete();
            activity.slideDownListener.setPostData(gjmessagepost);
            activity.footerLayout.setVisibility(View.VISIBLE);
            activity.headerLayout.setVisibility(View.GONE);
            activity.playLayoutAnimation(activity.slideDownAnimation);
        }
    }

    final PostContentActivity activity;
}
