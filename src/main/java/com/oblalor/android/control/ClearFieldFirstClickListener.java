package com.oblalor.android.control;

import android.view.View;

/**
 * Clears confirmPasswordInput, whatever the class name suggests.
 */
final class ClearFieldFirstClickListener implements android.view.View.OnClickListener {

    final ForgotPasswordActivity activity;

    ClearFieldFirstClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.confirmPasswordInput.setText("");
    }
}
