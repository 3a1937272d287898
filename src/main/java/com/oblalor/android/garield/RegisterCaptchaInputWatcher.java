package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows randomCodeClear (VISIBLE, 0) while the field has text and hides it (GONE, 8) once the
 * field is empty.
 */
final class RegisterCaptchaInputWatcher implements TextWatcher {
    final RegisterActivity registerActivity;

    RegisterCaptchaInputWatcher(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs.length() > 0) {
            this.registerActivity.randomCodeClear.setVisibility(0);
        } else {
            this.registerActivity.randomCodeClear.setVisibility(8);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
