/*
 * Runs on the UI thread when the captcha image fails to load: it toasts a load-failure message and
 * hides the captcha row.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaErrorRunnable implements Runnable {
    final CaptchaLoadListener listener;

    CaptchaErrorRunnable(CaptchaLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.toast("验证码加载失败");
        listener.activity.captchaRow.setVisibility(View.GONE);
    }
}
