/*
 * Passes the result of the login that follows registration back to the UI thread, wrapping the
 * success flag in a LoginResultTask.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginCallback;

final class LoginCheckCallback implements LoginCallback {
	
	final RegisterResponseCallback outer;
	
	LoginCheckCallback(RegisterResponseCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onLoginFinished(boolean success) {
		outer.activity.runOnUiThread(new LoginResultTask(this, success));
	}

}
