/*
 * Shows a server error message as a toast on the activity. HotWordResponseHandler posts it to the
 * UI thread after checking that the activity is still alive.
 */
package com.oblalor.android.ui;

final class ToastRunnable implements
		Runnable {
	final HotWordResponseHandler handler;
	final String message;

	ToastRunnable(
			HotWordResponseHandler handler,
			String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public final void run() {
		this.handler.loader.activity
				.toast(this.message);
	}
}
