/*
 * Runs on the UI thread to recompute the intent-history new-message marker through
 * HomePageFragment.refreshNewMsg.
 */
package com.oblalor.android.garield.home;

final class SearchRoomRefreshRunnable implements Runnable {
	
	final SearchRoomCallback callback;

	SearchRoomRefreshRunnable(SearchRoomCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		this.callback.fragment.refreshNewMsg();
	}
}
