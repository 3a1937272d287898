/*
 * Wraps a request outcome and its view in a FavoriteResultTask and posts it to the activity's
 * handler, so the task runs on that handler's thread; the HttpTask argument is ignored.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;

final class FavoriteCallback implements ResultCallback {
	final DisplayContentImageActivity activity;

	final View view;

	FavoriteCallback(DisplayContentImageActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResult(boolean success, HttpTask httpTask) {
		FavoriteResultTask task = new FavoriteResultTask(this, success);
		activity.handler.post(task);
	}
}
