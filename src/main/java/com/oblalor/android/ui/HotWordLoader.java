/*
 * Loads the hot word list for the search popup. A non-empty list cached under key "14" is handed
 * to the listener synchronously inside loadHotWords. Otherwise a POST request is queued, and
 * HotWordResponseHandler delivers the result later on whatever thread completes the task. The
 * listener therefore has to be assigned before loadHotWords is called.
 */
package com.oblalor.android.ui;

import android.app.Activity;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public final class HotWordLoader {

	/**
	 * One handler serves every request this loader sends; it reads listener and activity back
	 * through this loader.
	 */
	private HttpCompleteListener responseHandler;

	public HotWordsListener listener;
	/**
	 * Stays null unless the constructor got a GJActivity, and in that case the response handler
	 * skips its error toast.
	 */
	GJActivity activity;

	public HotWordLoader(Activity activity) {
		this.responseHandler = new HotWordResponseHandler(this);
		if (activity instanceof GJActivity) {
			this.activity = (GJActivity) activity;
		}
	}

	public final void loadHotWords() {
		Vector cachedVector = (Vector) AppDataCache.get("14", false);
		// A missing entry and an empty one both count as a miss and are fetched again.
		if (cachedVector == null || cachedVector.size() == 0) {
			// 缓存中没有就从网络获取
			ApiRequestSender.getInstance();
			HttpCompleteListener handler = this.responseHandler;
			HttpPost post = (HttpPost) RequestBuilder.createRequest(GJApplication.getInstance(),
					RequestBuilder.API_URL, "", "json2", "CommonSearchHotWord", true);
			post.setHeader("Accept-Encoding", "gzip");
			HttpTask task = new HttpTask(0, post);
			task.setListener(handler);
			RequestQueue.getInstance().add(task);
		} else if (this.listener != null) {
			this.listener.onHotWordsLoaded(cachedVector);
		}
	}
}
