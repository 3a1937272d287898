/*
 * Closes RemarkActivity without saving. It first hides the soft keyboard so the keyboard does not
 * stay open after the screen finishes.
 */
package com.oblalor.android.garield.searchrecord;

import android.view.View;

final class RemarkCancelListener implements View.OnClickListener {
    final RemarkActivity activity;

    RemarkCancelListener(RemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Any failure while hiding the keyboard is ignored, so finish still runs.
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
        this.activity.finish();
    }
}
