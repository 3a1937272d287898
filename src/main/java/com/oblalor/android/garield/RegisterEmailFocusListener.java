/*
 * Shows emailClear when the email field gains focus with text in it and hides it whenever the
 * field loses focus; gaining focus while the field is empty changes nothing.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterEmailFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity registerActivity;

    RegisterEmailFocusListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.registerActivity.emailEdit.getText().length() > 0) {
                this.registerActivity.emailClear.setVisibility(View.VISIBLE);
            }
        } else {
            this.registerActivity.emailClear.setVisibility(View.GONE);
        }
    }
}
