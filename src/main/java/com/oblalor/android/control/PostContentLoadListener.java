/*
 * Handles the reply to a request for more posts. A failure or an empty list shows a toast and ends
 * the refresh animation. A non-empty list takes the next post from postFetcher and hands it to
 * PostContentLoadedRunnable after a delay.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

final class PostContentLoadListener
    implements PostSelectionListener
{

    PostContentLoadListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(PostActionResult postactionresult)
    {
        if(!postactionresult.success) {
            activity.toast("加载数据失败");
            activity.refreshView.onRefreshComplete();
        } else
        if(postactionresult.items == null || postactionresult.items.size() == 0) {
            activity.toast("没有更多数据了");
            activity.refreshView.onRefreshComplete();
        } else
        if(postactionresult.items != null && postactionresult.items.size() > 0) {
            GJMessagePost post = activity.postFetcher.next();
            // next() is taken now, but the display runs 200 ms later on uiHandler.
            activity.uiHandler.postDelayed(new PostContentLoadedRunnable(this, post), 200L);
        }
    }

    final PostContentActivity activity;
}
