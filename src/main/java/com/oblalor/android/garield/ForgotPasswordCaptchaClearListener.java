/*
 * Click handler that empties the captcha field on the forgot-password screen by setting an empty
 * string.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 清除验证码输入框
 *
 */
final class ForgotPasswordCaptchaClearListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaClearListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.randomCodeEdit.setText("");
    }
}
