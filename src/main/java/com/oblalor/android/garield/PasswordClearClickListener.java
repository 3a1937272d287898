/*
 * Empties the password field by setting its text to null when the password clear button is
 * clicked.
 */
package com.oblalor.android.garield;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    PasswordClearClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        this.loginActivity.passwordEdit.setText(null);
    }
}
