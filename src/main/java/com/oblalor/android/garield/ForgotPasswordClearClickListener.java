package com.oblalor.android.garield;

import android.view.View;

final class ForgotPasswordClearClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClearClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only newPasswordConfirmEdit is cleared; other fields keep their text.
     */
    @Override
    public final void onClick(View v) {
        activity.newPasswordConfirmEdit.setText("");
    }
}
