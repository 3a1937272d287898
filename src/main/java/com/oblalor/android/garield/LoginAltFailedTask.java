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
        LoginActivity.access$2400(this.listener.loginActivity, 671);
        this.listener.loginActivity.toast("登录失败");
    }
}
