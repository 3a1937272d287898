/*
 * Handles the register submit click: it hides the four error labels, closes the soft keyboard, and
 * then runs validateAndRegister.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterSubmitClickListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the labels first means errors from an earlier attempt do not stay on screen.
        this.registerActivity.userNameError.setVisibility(View.GONE);
        this.registerActivity.passwordError.setVisibility(View.GONE);
        this.registerActivity.confirmPasswordError.setVisibility(View.GONE);
        this.registerActivity.emailError.setVisibility(View.GONE);
        ((InputMethodManager) this.registerActivity.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        this.registerActivity.validateAndRegister();
    }
}
