package com.oblalor.android.garield;

import android.view.View;

/**
 * Only loads a random code; registration runs from RegisterDismissClickListener.
 */
final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterSubmitClickListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.registerActivity.loadRandomCode();
    }
}
