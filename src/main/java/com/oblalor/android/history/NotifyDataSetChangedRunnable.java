/*
 * Run on the UI thread by StatusChangeListener to refresh the call history adapter; it does
 * nothing while the fragment has no adapter yet.
 */
package com.oblalor.android.history;

final class NotifyDataSetChangedRunnable implements Runnable {
	NotifyDataSetChangedRunnable(StatusChangeListener listener) {
		statusListener = listener;
	}

	@Override
	public final void run() {
		if (statusListener.fragment.adapter != null) {
			statusListener.fragment.adapter.notifyDataSetChanged();
		}
	}

	final StatusChangeListener statusListener;
}
