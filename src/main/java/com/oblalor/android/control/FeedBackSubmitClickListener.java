/*
 * View click handler that starts feedback submission through the activity's static submit method;
 * the clicked view is ignored.
 */
package com.oblalor.android.control;

import android.view.View;

final class FeedBackSubmitClickListener implements View.OnClickListener {

    FeedBackSubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FeedBackActivity.submitFeedback(activity);
    }

    final FeedBackActivity activity;

}
