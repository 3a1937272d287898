package com.oblalor.android.garield;

import android.content.DialogInterface;

final class FeedbackSubmitRetryListener implements DialogInterface.OnClickListener {
    final FeedbackSubmitHandler handler;

    FeedbackSubmitRetryListener(FeedbackSubmitHandler handler) {
        this.handler = handler;
    }

    /**
     * Retry reruns the same access$1600 call that the submit button uses.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedbackActivity.access$1600(handler.activity);
    }
}
