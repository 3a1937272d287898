/*
 * Click handler that keeps the ForgotPasswordActivity passed to its constructor; each click writes
 * an empty string into that activity's newPasswordInput field.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Clears newPasswordInput when clicked.
 */
final class ClearNewPasswordFieldClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ClearNewPasswordFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.newPasswordInput.setText("");
    }
}
