/*
 * Moves data from the paging layer onto the UI thread by wrapping each result, unchanged, in a
 * PostListDataTask passed to runOnUiThread.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.paging.DataListener;

final class PostListDataListener implements DataListener {

	final PostListBaseActivity activity ;

	PostListDataListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onData(final Object result) {
		activity.runOnUiThread(new PostListDataTask(this, result));
	}
}
