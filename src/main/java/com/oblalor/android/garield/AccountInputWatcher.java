package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the account clear button (VISIBLE) while the field has text and hides it (GONE) once
 * the field is empty.
 */
final class AccountInputWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    AccountInputWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs.length() > 0) {
            this.loginActivity.loginNameClearBtn.setVisibility(View.VISIBLE);
        } else {
            this.loginActivity.loginNameClearBtn.setVisibility(View.GONE);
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
