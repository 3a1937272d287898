/*
 * Back-button handler for the forgot-password screen that first closes the soft keyboard, then
 * performs the normal back action.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 返回按钮点击事件
 *
 */
final class HideKeyboardBackClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    HideKeyboardBackClickListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 隐藏输入法
        final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The phone field only supplies its window's token; flag 0 places no restriction on
        // hiding, so the keyboard closes even if the user opened it.
        imm.hideSoftInputFromWindow(activity.phoneEdit.getApplicationWindowToken(), 0);
        // 返回上一页
        activity.onBackPressed();
    }
}
