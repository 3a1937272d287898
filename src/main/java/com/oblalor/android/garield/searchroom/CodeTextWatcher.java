/*
 * Enables the activity's start button while the code field holds at least two characters and
 * disables it otherwise, rechecking on every text change.
 */
package com.oblalor.android.garield.searchroom;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    final ValidateMsmCodeActivity owner;

    CodeTextWatcher(ValidateMsmCodeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or one-character text disables the button, e.g. "4" keeps it off and "42" turns it
        // on.
        if (s != null && s.length() >= 2) {
            owner.startButton.setEnabled(true);
        } else {
            owner.startButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
