/*
 * Toggles the account clear button when the login name field's focus changes: it is shown on
 * gaining focus only if the field has text, and hidden whenever focus is lost.
 */
package com.oblalor.android.garield;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    AccountFocusListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus while the field is empty leaves the button's visibility as it was.
        if (hasFocus) {
            if (this.loginActivity.loginNameEdit.getText().length() > 0) {
                this.loginActivity.loginNameClearBtn.setVisibility(View.VISIBLE);
            }
        } else {
            this.loginActivity.loginNameClearBtn.setVisibility(View.GONE);
        }
    }
}
