/*
 * Login button handler that tracks an event, hides the soft keyboard, then starts login through
 * LoginActivity.login.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

/**
 * 登录按钮单击
 *
 */
final class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        GJApplication.getEventManager().trackEvent(512);
        // 隐藏输入法
        final InputMethodManager imm = (InputMethodManager)activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field only provides the window token; flag 0 hides the keyboard without
        // restriction.
        imm.hideSoftInputFromWindow(activity.passwordEdit.getApplicationWindowToken(), 0);

        // Both arguments are null for a login started from this button.
        activity.login(null, null);
    }
}
