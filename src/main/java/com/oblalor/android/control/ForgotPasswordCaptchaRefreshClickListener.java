/*
 * Holds the forgot-password activity it was built with. The clicked view is not used, so the
 * listener behaves the same on whichever view it is attached to.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Any click reloads the captcha through loadCaptcha.
 */
final class ForgotPasswordCaptchaRefreshClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaRefreshClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadCaptcha();
    }
}
