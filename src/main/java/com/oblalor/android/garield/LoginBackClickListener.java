/*
 * Click handler for the login screen's title-bar back button; it does what the system back key
 * does, through onBackPressed.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * 标题左侧返回按钮单击监听
 *
 */
final class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
