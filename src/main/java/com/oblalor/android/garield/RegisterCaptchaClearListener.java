/*
 * Click listener for the registration captcha clear button; it empties the captcha field by
 * setting its text to null.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterCaptchaClearListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterCaptchaClearListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.registerActivity.randomCodeEdit.setText(null);
    }
}
