/*
 * Posted after a list append, clears the adapter's loaded flag and redraws its rows.
 */
package com.oblalor.android.ui;

final class LoadingResetTask implements Runnable {
	final PostAdapter adapter;

	LoadingResetTask(PostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.adapter.listLoaded = false;
		this.adapter.notifyDataSetChanged();
	}
}
