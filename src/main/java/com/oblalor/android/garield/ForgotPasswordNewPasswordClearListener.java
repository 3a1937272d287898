/*
 * Click handler that empties the new-password field on the forgot-password screen by setting an
 * empty string.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 清除新密码输入框
 *
 */
final class ForgotPasswordNewPasswordClearListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordClearListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.newPasswordEdit.setText("");
    }
}
