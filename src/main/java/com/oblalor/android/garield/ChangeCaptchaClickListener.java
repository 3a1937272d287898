/*
 * Click handler that reloads the login screen's captcha by calling LoginActivity.loadRandomCode on
 * every tap.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 单击重新加载验证码
 *
 */
final class ChangeCaptchaClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ChangeCaptchaClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.loadRandomCode();
    }
}
