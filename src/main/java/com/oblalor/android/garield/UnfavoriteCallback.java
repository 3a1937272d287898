/*
 * Receives the outcome of an HTTP request and posts a FavoriteStatusRunnable to the activity's
 * handler, passing along this callback, which holds the view, and the success flag.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;

final class UnfavoriteCallback implements ResultCallback {
	final DisplayContentImageActivity activity;

	final View view;

	UnfavoriteCallback(DisplayContentImageActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResult(boolean success, HttpTask httpTask) {
		this.activity.handler.post(new FavoriteStatusRunnable(this, success));
	}
}
