/*
 * Receives the login outcome that follows a successful register request. It hands the outcome to
 * the UI thread as a RegisterLoginResultRunnable on the register activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginCallback;

final class RegisterLoginCallback implements LoginCallback {
	final RegisterLoginHttpListener parent;

	RegisterLoginCallback(final RegisterLoginHttpListener parent) {
		this.parent = parent;
	}

	public final void onLoginFinished(final boolean loginResult) {
		this.parent.activity.runOnUiThread(new RegisterLoginResultRunnable(this, loginResult));
	}
}
