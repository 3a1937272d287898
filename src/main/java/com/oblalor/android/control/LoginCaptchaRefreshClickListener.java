/*
 * Bound to one GJLifeLoginActivity at construction. Clicks ignore the view and call loadCaptcha on
 * that activity.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Reloads the captcha image on click.
 */
final class LoginCaptchaRefreshClickListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    LoginCaptchaRefreshClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadCaptcha();
    }

}
