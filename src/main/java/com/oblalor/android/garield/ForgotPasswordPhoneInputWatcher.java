/*
 * Watches the phone number field and shows the clear button only while the field holds text.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordPhoneInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordPhoneInputWatcher(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the text after the change, so deleting the last character hides the button
        // and typing the first one shows it again.
        if (s.length() > 0) {
            activity.phoneClearView.setVisibility(View.VISIBLE);
        } else {
            activity.phoneClearView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
