package com.oblalor.android.lib.login;

/** Hands the outcome of LoginHelper.parseLoginResponse on to a LoginCallback. */
final class LoginCallbackRelay implements LoginHelper.LoginCompleteListener {
    private final LoginCallback callback;

    LoginCallbackRelay(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginComplete(boolean result) {
        if (callback != null) {
            callback.onLoginFinished(result);
        }
    }
}
