/*
 * Login-screen click handler that tracks an event and opens ForgotPasswordActivity on top of the
 * login screen, which stays in the back stack.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * 忘记密码点击事件
 *
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        // 忘记密码
        GJApplication.getEventManager().trackEvent(554);
        // Started without a result request, so no result returns to the login screen.
        final Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }
}
