/*
 * Dialog button handler that resubmits the feedback by calling the activity's static submit method
 * again, whichever button fired.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackRetryClickListener implements DialogInterface.OnClickListener {

    FeedBackRetryClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedBackActivity.submitFeedback(activity);
    }

    final FeedBackActivity activity;

}
