package com.oblalor.android.webim;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.webim.data.IMParser;

import java.io.InputStream;

import org.json.JSONObject;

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
			try {
				post = new GJMessagePost(new JSONObject(IMParser.getStringFromInputStream((InputStream) task.body)));
			} catch (Exception e) {
			}
		}
		if (post != null) {
			activity.currentPost = post;
			IMChatRoomActivity.cachePost(postId, post);
		}
		activity.handler.sendEmptyMessage(post != null ? 4099 : 4100);
	}
}
