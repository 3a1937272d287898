/*
 * Relays the outcome of the login retry onto the register activity's UI thread as a
 * RegisterLoginResultRunnable carrying the success flag.
 */
package com.oblalor.android.garield;


final class LoginCallback implements com.oblalor.android.lib.login.LoginCallback {
	final RegisterResponseListener owner;

	LoginCallback(final RegisterResponseListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onLoginFinished(final boolean success) {
		this.owner.activity.runOnUiThread(new RegisterLoginResultRunnable(this,
				success));
	}
}
