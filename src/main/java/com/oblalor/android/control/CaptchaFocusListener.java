/*
 * Shows the captcha clear button when the login screen's captcha field gains focus while it
 * already holds text, and hides the button whenever focus leaves. It works on the same button as
 * CaptchaTextWatcher.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaFocusListener implements View.OnFocusChangeListener {

    final GJLifeLoginActivity activity;

    CaptchaFocusListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.captchaInput.getText().length() > 0) {
                activity.clearCaptchaButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearCaptchaButton.setVisibility(View.GONE);
        }
    }
}
