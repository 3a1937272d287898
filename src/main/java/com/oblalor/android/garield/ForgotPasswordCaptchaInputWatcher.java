/*
 * Text watcher for the forgot-password captcha field that keeps its clear button visible exactly
 * while the field holds at least one character.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字变化监听，控制验证码清除按钮的显示
 *
 */
final class ForgotPasswordCaptchaInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaInputWatcher(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts; this callback and beforeTextChanged exist because TextWatcher
     * requires them.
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
        // Runs on each edit: typing the first character shows the button, and deleting the last
        // one hides it.
        if (s.length() > 0) {
            activity.randomCodeClearView.setVisibility(View.VISIBLE);
        } else {
            activity.randomCodeClearView.setVisibility(View.GONE);
        }
    }

}
