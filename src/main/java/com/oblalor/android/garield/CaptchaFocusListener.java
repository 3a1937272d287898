/*
 * Focus listener on the login captcha field that shows the clear button when focus arrives with
 * text present, and hides it whenever focus leaves.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 验证码输入框焦点变化监听，控制清除按钮的显示
 *
 */
final class CaptchaFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    CaptchaFocusListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus while the field is empty leaves the button's visibility as it was.
        if (hasFocus) {
            if (activity.randomCodeEdit.getText().length() > 0) {
                activity.randomCodeClearBtn.setVisibility(View.VISIBLE);
            }
        } else {
            activity.randomCodeClearBtn.setVisibility(View.GONE);
        }
    }
}
