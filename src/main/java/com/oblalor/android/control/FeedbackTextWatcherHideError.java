/*
 * Hides the activity's error view after any edit of the watched text, including one that empties
 * it; the other two callbacks have empty bodies, so only the completed change has an effect.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedbackTextWatcherHideError implements TextWatcher {
    FeedbackTextWatcherHideError(FeedbackNewActivity activity) {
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
        activity.errorView.setVisibility(View.GONE);
    }

    final FeedbackNewActivity activity;

}
