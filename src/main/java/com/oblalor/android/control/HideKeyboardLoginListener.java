/*
 * Click handler that sends event 512, hides the soft keyboard using the password input's window
 * token, and then starts a login with two null arguments.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

final class HideKeyboardLoginListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    HideKeyboardLoginListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getEventManager().sendEvent(512);

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(activity.passwordInput
                .getApplicationWindowToken(), 0);

        activity.login(null, null);
    }
}
