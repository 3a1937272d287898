/*
 * Text watcher for the feedback phone field that hides the phone hint after any edit.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneWatcher implements TextWatcher {
    final FeedbackActivity activity;

    PhoneWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs on every change, even one that leaves the field empty, and nothing here shows
        // the hint again.
        activity.phoneHint.setVisibility(View.GONE);
    }
}
