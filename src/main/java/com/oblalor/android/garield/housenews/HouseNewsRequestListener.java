/*
 * Handles the news list response: closes the progress dialog, then fills the adapter on success or
 * shows the retry screen on failure.
 */
package com.oblalor.android.garield.housenews;

import com.oblalor.android.garield.response.NewsListTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class HouseNewsRequestListener
		extends RequestHandler {

	final HouseNewsActivity activity;

	HouseNewsRequestListener(HouseNewsActivity activity,
			Class defaultResponseClass) {
		super(defaultResponseClass);
		this.activity = activity;
	}

	@Override
	public final void onProcessed(ApiResponse response) {
		// Cast is valid because loadNews passes NewsListTask.class as the default response class.
		NewsListTask task = (NewsListTask) response;
		this.activity.dismissProgressDialog();
		if (task.isSuccess()) {
			this.activity.adapter.setNewsList(task.posts);
		} else {
			this.activity.showLoadFailed();
		}
	}
}
