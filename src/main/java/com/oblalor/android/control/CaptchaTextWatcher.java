/*
 * Keeps the login screen's captcha clear button in step with the field's text. The button is
 * visible while any text is present and gone once the field is empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CaptchaTextWatcher implements TextWatcher {
    final GJLifeLoginActivity activity;

    CaptchaTextWatcher(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        if (s.length() > 0) {
            activity.clearCaptchaButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearCaptchaButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only onTextChanged acts. TextWatcher requires these two callbacks, and they are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
