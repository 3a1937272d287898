package com.oblalor.android.garield;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    SubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * The submit button and the submit retry dialog both call the same submitFeedback.
     */
    @Override
    public final void onClick(View v) {
        FeedbackActivity.submitFeedback(activity);
    }
}
