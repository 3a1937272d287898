package com.oblalor.android.garield;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * The submit button and the submit retry dialog both call the same access$1600.
     */
    @Override
    public final void onClick(View v) {
        FeedbackActivity.access$1600(activity);
    }
}
