/*
 * Handles the reply to loading one post for the detail screen. On success with at least one post,
 * the first post becomes activity.post before the intent is read, the phone service bound and the
 * post shown, so those steps all see it. A failed request or an empty result hides the refresh and
 * content views and shows the loading layout instead.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class PostDetailLoadCallback extends RequestHandler {

	final PostDetailActivity activity ;

	PostDetailLoadCallback(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onTaskResult(HttpTask task) {
		// Replies that arrive while the activity is finishing are ignored.
		if (activity.isFinishing()) {
			return;
		} else {
			if (task.resultCode == 0) {
				InputStream is = (InputStream) task.body;

				PostListResult result = ApiResponseParser.parsePostFromStream(is);
				if (result != null && result.posts != null
						&& result.posts.size() > 0) {
					activity.post = result.posts.get(0);
					activity.readIntent(activity.getIntent());
					activity.bindPhoneService();
					activity.showPost();
				} else {
					activity.refreshView.setVisibility(View.GONE);
					activity.contentLayout.setVisibility(View.GONE);
					activity.loadingLayout.setVisibility(View.VISIBLE);
				}
			} else {
				activity.refreshView.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
