/*
 * Retry button of the submit callback's network-error dialog: it calls the static submit method
 * again on the same activity, which it reaches through the callback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedbackSubmitRetryListener implements DialogInterface.OnClickListener {

    FeedbackSubmitRetryListener(FeedbackSubmitCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedbackNewActivity.submitFeedback(parent.activity);

    }

    final FeedbackSubmitCallback parent;

}
