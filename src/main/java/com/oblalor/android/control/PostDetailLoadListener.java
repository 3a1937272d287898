/*
 * Receives the result of asking for more posts after a pull past the last one. A failure or an
 * empty list shows a toast and ends the refresh. Otherwise the fetcher is advanced, and any post
 * it yields slides in.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

final class PostDetailLoadListener implements PostSelectionListener
{
	final PostDetailActivity activity ;

	PostDetailLoadListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(PostActionResult result) {
		if (result.success == false) {
			activity.toast("加载数据失败");
			activity. refreshView.onRefreshComplete();
		} else if (result.posts == null || result.posts.size() == 0) {
			activity.toast("没有更多数据了");
			activity. refreshView.onRefreshComplete();
		} else {
			if (result.posts != null && result.posts.size() > 0) {
				// next() can still return null here; in that case only the pull texts are updated.
				GJMessagePost postData = activity. postFetcher.next();

				activity. refreshView.onRefreshComplete();

				if (postData != null) {
					activity. slideInListener.setPost(postData);
					// Slide-in shows loadingView and hides errorView; PostDetailPagerListener sets
					// the opposite for slide-out.
					activity. loadingView.setVisibility(View.VISIBLE);
					activity. errorView.setVisibility(View.GONE);

					activity. showPageWithAnimation(activity. slideInAnimation);
				} else {
					activity. updatePullDownText();
					activity. updatePullUpText();
				}
			}
		}
	}
}
