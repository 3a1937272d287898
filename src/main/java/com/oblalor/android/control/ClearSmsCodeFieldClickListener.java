/*
 * Click handler that keeps the ForgotPasswordActivity it was built with; each click writes an
 * empty string into that activity's smsCodeInput field.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Clears smsCodeInput when clicked.
 */
final class ClearSmsCodeFieldClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ClearSmsCodeFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.smsCodeInput.setText("");
    }
}
