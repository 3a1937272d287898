/*
 * Text watcher for the new-password field on the forgot-password screen, showing its clear button
 * only while the field holds text.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字变化监听，控制新密码清除按钮的显示
 *
 */
final class ForgotPasswordNewPasswordInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordInputWatcher(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Both empty callbacks are required by TextWatcher; all work happens in onTextChanged.
     */
    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Checked on every change, so pasting text shows the button and clearing the field hides
        // it.
        if (s.length() > 0) {
            activity.newPasswordClearView.setVisibility(View.VISIBLE);
        } else {
            activity.newPasswordClearView.setVisibility(View.GONE);
        }
    }

}
