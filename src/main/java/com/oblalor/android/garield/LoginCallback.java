package com.oblalor.android.garield;

import com.oblalor.android.lib.login.LoginResultListener;

final class LoginCallback implements LoginResultListener {
	final RegisterResponseListener owner;

	LoginCallback(final RegisterResponseListener listener) {
		this.owner = listener;
	}

	/**
	 * The result is posted to the UI thread because the runnable updates views.
	 */
	@Override
	public final void onLoginResult(final boolean success) {
		this.owner.activity.runOnUiThread(new LoginResultRunnable2(this,
				success));
	}
}
