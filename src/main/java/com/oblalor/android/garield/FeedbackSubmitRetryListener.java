package com.oblalor.android.garield;

import android.content.DialogInterface;

final class FeedbackSubmitRetryListener implements DialogInterface.OnClickListener {
    final SubmitCallback handler;

    FeedbackSubmitRetryListener(SubmitCallback handler) {
        this.handler = handler;
    }

    /**
     * Retry reruns the same submitFeedback call that the submit button uses.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.submitFeedback(handler.activity);
    }
}
