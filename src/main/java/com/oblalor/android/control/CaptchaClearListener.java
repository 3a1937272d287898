/*
 * Click handler that empties the login screen's captchaInput by setting null text, which a
 * TextView shows as empty.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Empties captchaInput when clicked.
 */
final class CaptchaClearListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    CaptchaClearListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.captchaInput.setText(null);
    }
}
