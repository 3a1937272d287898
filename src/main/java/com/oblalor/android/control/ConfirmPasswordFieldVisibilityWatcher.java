package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows confirmPasswordClearButton only while the watched field has text.
 */
final class ConfirmPasswordFieldVisibilityWatcher implements TextWatcher {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ConfirmPasswordFieldVisibilityWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (charsequence.length() > 0) {
            activity.confirmPasswordClearButton.setVisibility(0);
            return;
        } else {
            activity.confirmPasswordClearButton.setVisibility(8);
            return;
        }
    }
}
