package com.oblalor.android.control;

import android.view.View;

/**
 * Clears codeInput when clicked.
 */
final class ClearThirdFieldClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    ClearThirdFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.codeInput.setText("");
    }
}
