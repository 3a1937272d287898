/*
 * Runs on the UI thread after the forgot-password captcha image fails to load. It shows a toast
 * and hides the captcha progress bar.
 */
package com.oblalor.android.garield;

import android.view.View;

final class CaptchaErrorRunnable implements Runnable {
    final ForgotPasswordCaptchaCallback callback;

    CaptchaErrorRunnable(ForgotPasswordCaptchaCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.toast("验证码加载失败");
        callback.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
