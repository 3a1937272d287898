/*
 * Click handler that empties the phone number field on the forgot-password screen.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 清除手机号输入框
 *
 */
final class ForgotPasswordPhoneClearListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordPhoneClearListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.phoneEdit.setText("");
    }
}
