/*
 * Click handler that keeps the ForgotPasswordActivity it was built with and writes an empty string
 * into that activity's codeInput field.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Clears codeInput when clicked.
 */
final class ClearCodeFieldClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ClearCodeFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.codeInput.setText("");
    }
}
