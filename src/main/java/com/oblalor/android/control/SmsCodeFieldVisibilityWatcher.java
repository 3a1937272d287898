/*
 * Ties smsCodeClearButton on ForgotPasswordActivity to whether the watched text is empty. Only
 * onTextChanged acts; the before and after callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows smsCodeClearButton only while the watched field has text.
 */
final class SmsCodeFieldVisibilityWatcher implements TextWatcher {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    SmsCodeFieldVisibilityWatcher(ForgotPasswordActivity activity) {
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
        // Any character, a space included, makes the length nonzero, and clearing the field back
        // to length 0 hides the button again.
        if (charsequence.length() > 0) {
            activity.smsCodeClearButton.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.smsCodeClearButton.setVisibility(View.GONE);
            return;
        }
    }
}
