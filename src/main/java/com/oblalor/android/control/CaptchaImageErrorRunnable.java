/*
 * Runs on the UI thread after a failed captcha load. It shows a fixed error toast and hides the
 * captcha progress indicator so the spinner does not stay visible.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaImageErrorRunnable implements Runnable {

    final com.oblalor.android.control.CaptchaImageCallback callback;

    CaptchaImageErrorRunnable(CaptchaImageCallback captchaimagecallback) {
        callback = captchaimagecallback;
    }

    @Override
    public final void run() {
        callback.activity.toast("验证码加载失败");
        callback.activity.captchaProgress.setVisibility(View.GONE);
    }
}
