/*
 * Shows clearUsernameButton while the watched text is non-empty and hides it when the text is
 * empty. Only onTextChanged has any effect.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
    final GJLifeLoginActivity activity;

    PasswordTextWatcher(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Example: deleting the last character gives length 0, so the button goes GONE, and typing
        // one character brings it back.
        if (s.length() > 0) {
            activity.clearUsernameButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearUsernameButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
