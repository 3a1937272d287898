package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码输入框清除按钮显示变化监听
 *
 */
final class CaptchaInputWatcher implements TextWatcher {
    final LoginActivity activity;

    CaptchaInputWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    /**
     * randomCodeClearBtn shows while the captcha field has text and hides when it is empty;
     * CaptchaFocusListener applies the matching rule on focus.
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        if (s.length() > 0) {
            activity.randomCodeClearBtn.setVisibility(View.VISIBLE);
        } else {
            activity.randomCodeClearBtn.setVisibility(View.GONE);
        }
    }
}
