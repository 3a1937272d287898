package com.oblalor.android.control;

import android.view.View;

/**
 * Reloads the captcha image on click.
 */
final class LoginClickListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    LoginClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadCaptcha();
    }

}
