/*
 * Bridges LoginManager's completion callback to the UI thread by wrapping the success flag in a
 * LoginResultRunnable and posting it to the login activity.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.login.LoginCallback;

final class LoginResultListener implements LoginCallback {
    final LoginRequestCallback owner;

    LoginResultListener(final LoginRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoginFinished(final boolean success) {
        // Handle the result on the UI thread
        owner.activity.runOnUiThread(new LoginResultRunnable(this, success));
    }
}
