/*
 * Text watcher tied to a ForgotPasswordActivity that toggles the activity's
 * confirmPasswordClearButton on every text change; afterTextChanged and beforeTextChanged are
 * empty because only onTextChanged acts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
        // The length of the whole new text decides, so a paste or a multi-character deletion still
        // ends in the right state. GONE also frees the button's layout space.
        if (charsequence.length() > 0) {
            activity.confirmPasswordClearButton.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.confirmPasswordClearButton.setVisibility(View.GONE);
            return;
        }
    }
}
