/*
 * Text watcher for the feedback content field that hides the content hint once the text is
 * non-empty.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContentWatcher implements TextWatcher {
    final FeedbackActivity activity;

    ContentWatcher(FeedbackActivity activity) {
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
        // The hint is only ever hidden here; clearing the field does not bring it back.
        if (s.toString().length() > 0) {
            activity.contentHint.setVisibility(View.GONE);
        }
    }
}
