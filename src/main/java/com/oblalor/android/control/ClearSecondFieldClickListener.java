package com.oblalor.android.control;

import android.view.View;

/**
 * Clears phoneInput.
 */
final class ClearSecondFieldClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    ClearSecondFieldClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.phoneInput.setText("");
    }
}
