package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password clear button (VISIBLE) while the field has text and hides it (GONE)
 * once the field is empty.
 */
final class PasswordInputWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    PasswordInputWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs.length() > 0) {
            this.loginActivity.passwordClearBtn.setVisibility(View.VISIBLE);
        } else {
            this.loginActivity.passwordClearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only onTextChanged matters; the other TextWatcher hooks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
