/*
 * Turns the reply to PostContentHandler's post request into a message for activity.uiHandler. A
 * nonzero result code goes out as what 4 with the code in arg1. The first post of a parsed list
 * goes out as what 7, and a null or empty result as what 8 with a no-result string.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;

final class PostContentRssHttpListener implements HttpCompleteListener {
	final PostContentHandler handler ;

	PostContentRssHttpListener(PostContentHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		int resultCode = task.resultCode;
		Object obj = null;
		Message msg = null;

		if (resultCode != 0) {
			msg = new Message();
			msg.what = 4;
			msg.arg1 = resultCode;
			handler.activity.uiHandler.sendMessage(msg);

		} else {

			// A zero result code is taken to mean the body is the response stream.
			InputStream is = (InputStream) task.body;

			PostListResult postResult = ApiResponseParser.parsePostFromStream(is);

			if (postResult != null && postResult.posts != null
					&& !postResult.posts.isEmpty()) {
				// Only the first post is used; any others are ignored.
				GJMessagePost post = postResult.posts.get(0);

				obj = post;

				msg = new Message();
				msg.what = 7;
				msg.obj = obj;

				handler.activity.uiHandler.sendMessage(msg);

			} else {
				// In PostContentHandler, what 8 ignores obj and sends the request again unless
				// bannerShown is set.
				msg = new Message();
				msg.what = 8;
				msg.obj = handler.activity.getString(StringRes.noResult);

				handler.activity.uiHandler.sendMessage(msg);
			}
		}
	}
}
