/*
 * Keeps ValidateMsmCodeActivity's get-code button enabled only while the typed text passes
 * isValidPhone and no code has been sent yet, checking again on every text change.
 */
package com.oblalor.android.garield.searchroom;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
    final ValidateMsmCodeActivity owner;

    PhoneTextWatcher(ValidateMsmCodeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A sent code outweighs a valid number, so editing the number after sending cannot enable
        // the button again.
        if (ValidateMsmCodeActivity.isValidPhone(s.toString()) && !owner.codeSent) {
            owner.getCodeButton.setEnabled(true);
        } else {
            owner.getCodeButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
