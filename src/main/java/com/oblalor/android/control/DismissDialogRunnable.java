/*
 * Closes the login activity's error popup, but only while the activity is not finishing and the
 * popup is still showing.
 */
package com.oblalor.android.control;

final class DismissDialogRunnable implements Runnable {
	final GJLifeLoginActivity activity;

	DismissDialogRunnable(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if ((!this.activity.isFinishing()) && (this.activity.errorPopup.isShowing()))
			this.activity.errorPopup.dismiss();
	}
}
