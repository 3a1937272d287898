/*
 * Text watcher for the SMS code field on the forgot-password screen, keeping its clear button in
 * step with whether the field is empty.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字变化监听，控制短信验证码清除按钮的显示
 *
 */
final class ForgotPasswordMessageCodeInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordMessageCodeInputWatcher(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; visibility is decided only from the text passed to onTextChanged.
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
        // Length 0 after deleting the last digit hides the button; any non-empty text shows it.
        if (s.length() > 0) {
            activity.messageCodeClearView.setVisibility(View.VISIBLE);
        } else {
            activity.messageCodeClearView.setVisibility(View.GONE);
        }
    }
}
