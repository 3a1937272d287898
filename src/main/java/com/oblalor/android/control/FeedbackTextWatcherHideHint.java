/*
 * Hides the activity's hint view as soon as the watched text becomes non-empty; only
 * afterTextChanged does anything.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedbackTextWatcherHideHint implements TextWatcher {

    FeedbackTextWatcherHideHint(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // Clearing the text back to empty does not show the hint again, since nothing in this
        // class makes it visible.
        if (editable.toString().length() > 0) {
            activity.hintView.setVisibility(View.GONE);
        }
    }

    final FeedbackNewActivity activity;

}
