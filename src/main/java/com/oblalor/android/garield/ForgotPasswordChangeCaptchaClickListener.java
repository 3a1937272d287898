/*
 * A click handler that asks the forgot-password activity to fetch a fresh captcha image through
 * loadRandomCode.
 */
package com.oblalor.android.garield;

import android.view.View;

final class ForgotPasswordChangeCaptchaClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordChangeCaptchaClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadRandomCode();
    }
}
