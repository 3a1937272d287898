/*
 * Handles a click on the given activity's back button by running its normal back handling, then
 * hiding the soft keyboard.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BackKeyboardClickListener implements android.view.View.OnClickListener {

    final GJLifeActivity activity;

    BackKeyboardClickListener(GJLifeActivity gjlifeactivity) {
        activity = gjlifeactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.backBtn.getApplicationWindowToken(), 0);
    }
}
