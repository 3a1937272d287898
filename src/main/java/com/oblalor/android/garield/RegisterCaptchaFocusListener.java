/*
 * Shows the captcha clear button when the captcha field gains focus while holding text, and hides
 * it whenever the field loses focus.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterCaptchaFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity registerActivity;

    RegisterCaptchaFocusListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on an empty field leaves the button's visibility unchanged.
        if (hasFocus) {
            if (this.registerActivity.randomCodeEdit.getText().length() > 0) {
                this.registerActivity.randomCodeClear.setVisibility(View.VISIBLE);
            }
        } else {
            this.registerActivity.randomCodeClear.setVisibility(View.GONE);
        }
    }
}
