package com.oblalor.android.garield;

/**
 * Posted to the UI thread by onLoginFailed and shows the failure toast.
 */
final class LoginFailedTask implements Runnable {
    final LoginResultListener2 listener;

    LoginFailedTask(LoginResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        LoginActivity.access$2200(this.listener.loginActivity, 671);
        this.listener.loginActivity.toast("登录失败");
    }
}
