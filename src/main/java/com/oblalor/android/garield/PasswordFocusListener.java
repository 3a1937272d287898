/*
 * Toggles the password clear button when the field's focus changes: it is shown on gaining focus
 * only when the field has text, and hidden whenever focus is lost.
 */
package com.oblalor.android.garield;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    PasswordFocusListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on an empty field leaves the button's visibility unchanged.
        if (hasFocus) {
            if (this.loginActivity.passwordEdit.getText().length() > 0) {
                this.loginActivity.passwordClearBtn.setVisibility(View.VISIBLE);
            }
        } else {
            this.loginActivity.passwordClearBtn.setVisibility(View.GONE);
        }
    }
}
