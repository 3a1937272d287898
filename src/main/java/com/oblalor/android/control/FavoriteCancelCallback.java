/*
 * Handles the HTTP result of cancelling a favorite for one post. The body is parsed as JSON and a
 * status of 0 counts as success. On success it toasts, removes the post from FavoritesMgr and
 * refreshes the collect button; any other outcome shows a failure toast.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.FavoritesMgr;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

import org.json.JSONObject;

final class FavoriteCancelCallback extends RequestHandler {

	final BaseDetailActivity activity;

	final GJMessagePost post;

	FavoriteCancelCallback(final BaseDetailActivity activity, final GJMessagePost post) {
		this.activity = activity;
		this.post = post;
	}

	public final void onTaskResult(final HttpTask task) {
		// All UI work is skipped once the activity is finishing.
		if (!this.activity.isFinishing()) {
			boolean isSuccess = false;
			// Success needs both result code 0 and an InputStream body. A parse error or a missing
			// status field throws, and that is also treated as failure.
			if ((task.resultCode == 0) && ((task.body instanceof InputStream))) {
				try {
					isSuccess = new JSONObject(StreamUtils.readString((InputStream) task.body)).getInt("status") == 0;
				} catch (final Exception e) {
					isSuccess = false;
				}
			}
			if (isSuccess) {
				this.activity.toast("取消收藏成功");
				FavoritesMgr.removeFavorite(this.post);
				this.activity.updateCollectButton();
			} else {
				this.activity.toast("取消收藏失败，请稍后重试");
			}
		}
	}
}
