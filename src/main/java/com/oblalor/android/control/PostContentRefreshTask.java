/*
 * Runnable that refreshes the contact buttons; PostContentInfoCallback hands it to runOnUiThread
 * after showing the post detail.
 */
package com.oblalor.android.control;

final class PostContentRefreshTask implements Runnable {

	final PostContentInfoCallback callback ;

	PostContentRefreshTask(PostContentInfoCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.updateContactButtons();
	}
}
