/*
 * Each click asks the activity for a new random code through loadRandomCode, and the listener
 * keeps no state of its own.
 */
package com.oblalor.android.garield;

import android.view.View;

/**
 * Only loads a random code; registration runs from RegisterSubmitClickListener.
 */
final class RegisterChangeCaptchaClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterChangeCaptchaClickListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.registerActivity.loadRandomCode();
    }
}
