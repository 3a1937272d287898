/*
 * Receives the subscription fetch result. On success with a live activity it posts
 * SearchRoomRefreshRunnable to the UI thread, so the intent-history marker is recomputed; a
 * failure or a finishing activity does nothing.
 */
package com.oblalor.android.garield.home;

import com.oblalor.android.garield.searchroom.FetchResultListener;

final class SearchRoomCallback implements FetchResultListener {
	
	final HomePageFragment fragment;

	SearchRoomCallback(HomePageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(boolean success) {
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		if (success) {
			fragment.activity.runOnUiThread(new SearchRoomRefreshRunnable(this));
		}
	}
}
