/*
 * Completion callback for the logout request, reaching the fragment's activity through the dialog
 * listener that created it; it returns early once that activity is finishing.
 */
package com.oblalor.android.garield.usercenter;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class LogoutResultListener implements HttpCompleteListener {
	final LogoutDialogListener logoutListener;

	LogoutResultListener(LogoutDialogListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public final void onHttpComplete(HttpTask task) {
		if (logoutListener.owner.activity.isFinishing())
			return;
	}
}
