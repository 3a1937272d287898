/*
 * Receives the user status result for the call history posts and, whatever the changed flag says,
 * posts an adapter refresh to the activity's UI thread.
 */
package com.oblalor.android.history;

import com.oblalor.android.data.status.OnGetUserStatusListener;

final class StatusChangeListener implements OnGetUserStatusListener {
	StatusChangeListener(CallHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGetUserStatusCompleted(boolean changed) {
		fragment.activity.runOnUiThread(new NotifyDataSetChangedRunnable(this));
	}

	final CallHistoryFragment fragment;
}
