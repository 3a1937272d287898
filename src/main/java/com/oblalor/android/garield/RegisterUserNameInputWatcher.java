/*
 * Text watcher that ties the visibility of the user-name clear button to whether the field holds
 * text. Only onTextChanged does any work.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows userNameClear (VISIBLE) while the field has text and hides it (GONE) once the field
 * is empty.
 */
final class RegisterUserNameInputWatcher implements TextWatcher {
    final RegisterActivity registerActivity;

    RegisterUserNameInputWatcher(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        // cs is the whole new text, not just the changed span, so length 0 means the field is now
        // empty. Unlike the focus listener, this check ignores focus.
        if (cs.length() > 0) {
            this.registerActivity.userNameClear.setVisibility(View.VISIBLE);
        } else {
            this.registerActivity.userNameClear.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
