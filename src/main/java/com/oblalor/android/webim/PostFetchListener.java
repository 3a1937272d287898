package com.oblalor.android.webim;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;

/**
 * Chat room: takes the fetched post of the chat, caches it and tells the handler (4099 shown, 4100 failed).
 */
final class PostFetchListener implements HttpCompleteListener {
	final IMChatRoomActivity activity;
	final String postId;

	PostFetchListener(IMChatRoomActivity activity, String postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		activity.fetchingPost = false;
		GJMessagePost post = null;
		if (task.resultCode == 0) {
			// GetPost answers a post list; the post is its first one.
			PostListResult result = ApiResponseParser.parsePostFromStream((InputStream) task.body);
			if (result != null && !result.posts.isEmpty()) {
				post = result.posts.get(0);
			}
		}
		if (post != null) {
			activity.currentPost = post;
			IMChatRoomActivity.cachePost(postId, post);
		}
		activity.handler.sendEmptyMessage(post != null ? 4099 : 4100);
	}
}
