/*
 * Moves between posts on the detail screen in response to pull gestures, using the activity's
 * postFetcher as the cursor. Each pull first records a tracking event. A pull down goes to the
 * previous post with the slide-out animation, or shows a toast at the first post. A pull up goes
 * to the next post with the slide-in animation, or asks the fetcher for more when none is
 * available.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullActionListener;

final class PostDetailPagerListener implements PullActionListener {

	final PostDetailActivity activity ;

	PostDetailPagerListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPullDown() {

		// 已经滚动到最前面
		GJApplication.getInstance().trackEvent(805);

		GJMessagePost tmpPost = activity. postFetcher.previous();

		// 如果已经是第一条数据了
		if (tmpPost == null) {
			activity.toast("已经是第一条帖子了");
			activity. refreshView.onRefreshComplete();
		} else {
			activity. refreshView.onRefreshComplete();

			// The post is handed to the listener before the animation starts.
			activity. slideOutListener.setPost(tmpPost);
			activity. loadingView.setVisibility(View.GONE);
			activity. errorView.setVisibility(View.VISIBLE);
			activity. showPageWithAnimation(activity. slideOutAnimation);
		}
	}

	@Override
	public final void onPullUp() {

		// 已经滚动到最后面了
		GJApplication.getInstance().trackEvent(804);

		GJMessagePost postData = activity. postFetcher.next();

		if (postData == null) {
			// Nothing is shown here; the refresh ends right away.
			activity. postFetcher.requestMore();
			activity. refreshView.onRefreshComplete();
		} else {
			activity. refreshView.onRefreshComplete();

			activity. slideInListener.setPost(postData);

			activity. loadingView.setVisibility(View.VISIBLE);
			activity. errorView.setVisibility(View.GONE);

			activity. showPageWithAnimation(activity. slideInAnimation);
		}
	}

}
