/*
 * Receives the login library's finished signal and reposts it to the login activity's UI thread as
 * a LoginFinishRunnable carrying the success flag.
 */
package com.oblalor.android.control;


final class LoginCallback implements com.oblalor.android.lib.login.LoginCallback {

    final LoginResponseListener responseListener;

    LoginCallback(LoginResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onLoginFinished(boolean success) {
        responseListener.activity.runOnUiThread(new LoginFinishRunnable(this,
                success));
    }
}
