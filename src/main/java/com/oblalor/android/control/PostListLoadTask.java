/*
 * Wraps the activity's reload in a Runnable, so it can be given to anything that runs Runnables.
 */
package com.oblalor.android.control;

/**
 * Runs reloadData(true) when executed.
 */
final class PostListLoadTask implements Runnable {
	final PostListBaseActivity activity ;

	PostListLoadTask(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reloadData(true);
	}
}
