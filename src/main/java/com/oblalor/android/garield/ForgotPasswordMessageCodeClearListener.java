/*
 * Click handler that empties the SMS code field on the forgot-password screen by setting an empty
 * string.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 清除短信验证码输入框
 *
 */
final class ForgotPasswordMessageCodeClearListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordMessageCodeClearListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.messageCodeEdit.setText("");
    }
}
