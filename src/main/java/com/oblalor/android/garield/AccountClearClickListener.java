/*
 * Clears the login name field when the account clear button is clicked, by setting its text to
 * null.
 */
package com.oblalor.android.garield;

import android.view.View;

final class AccountClearClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    AccountClearClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        this.loginActivity.loginNameEdit.setText(null);
    }
}
