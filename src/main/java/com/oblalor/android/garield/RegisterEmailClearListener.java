/*
 * Empties the registration email field by setting its text to the empty string when clicked.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterEmailClearListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterEmailClearListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.registerActivity.emailEdit.setText("");
    }
}
