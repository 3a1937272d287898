/*
 * Applies a finished login on the UI thread. Success refreshes the activity's login info. Failure
 * dismisses dialog 671 and toasts a login-failed message, and it reloads the captcha when
 * captchaRequired is set.
 */
package com.oblalor.android.control;

final class LoginFinishRunnable implements Runnable {

    final LoginCallback callback;

    final boolean success;

    LoginFinishRunnable(LoginCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            callback.responseListener.activity.refreshLoginInfo();
        } else {
            callback.responseListener.activity.preDismissDialog(671);
            callback.responseListener.activity.toast("登录失败");
            if (callback.responseListener.activity.captchaRequired) {
                callback.responseListener.activity.loadCaptcha();
            }
        }
    }
}
