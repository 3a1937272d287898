/*
 * Click handler that keeps the ForgotPasswordActivity passed to its constructor and writes an
 * empty string into its phoneInput field.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Clears phoneInput.
 */
final class ClearPhoneFieldClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    ClearPhoneFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.phoneInput.setText("");
    }
}
