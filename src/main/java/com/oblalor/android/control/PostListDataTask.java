package com.oblalor.android.control;

/**
 * Delivers a loaded result to handleLoadResult; it is run via runOnUiThread.
 */
final class PostListDataTask implements Runnable {

	final PostListDataListener listener;
	final Object result;

	PostListDataTask(PostListDataListener listener, Object result) {
		super();
		this.listener = listener;
		this.result = result;
	}

	@Override
	public final void run() {
		PostListBaseActivity.handleLoadResult(listener.activity, result);
	}
}
