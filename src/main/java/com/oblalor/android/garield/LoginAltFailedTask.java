package com.oblalor.android.garield;

/**
 * Runs on the UI thread once the alternative login fails, then shows the failure toast.
 */
final class LoginAltFailedTask implements Runnable {
    final LoginResultAltListener listener;

    LoginAltFailedTask(LoginResultAltListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.loginActivity.finishRequest(671);
        this.listener.loginActivity.toast("登录失败");
    }
}
