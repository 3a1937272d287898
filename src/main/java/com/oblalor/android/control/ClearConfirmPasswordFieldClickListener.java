/*
 * Click handler that keeps the ForgotPasswordActivity it was built with; each click writes an
 * empty string into that activity's confirmPasswordInput field.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Clears confirmPasswordInput.
 */
final class ClearConfirmPasswordFieldClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    ClearConfirmPasswordFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.confirmPasswordInput.setText("");
    }
}
