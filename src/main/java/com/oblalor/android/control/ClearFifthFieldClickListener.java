package com.oblalor.android.control;

import android.view.View;

/**
 * Clears newPasswordInput when clicked.
 */
final class ClearFifthFieldClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ClearFifthFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.newPasswordInput.setText("");
    }
}
