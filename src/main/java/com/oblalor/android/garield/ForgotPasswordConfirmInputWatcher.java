/*
 * Text watcher for the confirm-password field on the forgot-password screen that shows its clear
 * button while the field has text and hides it when empty.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字变化监听，控制确认密码清除按钮的显示
 *
 */
final class ForgotPasswordConfirmInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordConfirmInputWatcher(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * No action is needed before or after the change, only in onTextChanged.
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
        // s is the whole current text, so one character gives length 1 and shows the button; zero
        // hides it.
        if (s.length() > 0) {
            activity.newPasswordConfirmClearView.setVisibility(View.VISIBLE);
        } else {
            activity.newPasswordConfirmClearView.setVisibility(View.GONE);
        }
    }
}
