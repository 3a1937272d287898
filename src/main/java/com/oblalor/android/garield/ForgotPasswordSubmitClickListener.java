package com.oblalor.android.garield;

import android.view.View;

final class ForgotPasswordSubmitClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordSubmitClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * This click only calls loadRandomCode and sends no form data itself.
     */
    @Override
    public final void onClick(View v) {
        activity.loadRandomCode();
    }
}
