package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows emailClear (VISIBLE) while the watched field has text and hides it (GONE) once the
 * field is empty.
 */
final class RegisterEmailInputWatcher implements TextWatcher {
    final RegisterActivity registerActivity;

    RegisterEmailInputWatcher(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs.length() > 0) {
            this.registerActivity.emailClear.setVisibility(View.VISIBLE);
        } else {
            this.registerActivity.emailClear.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
