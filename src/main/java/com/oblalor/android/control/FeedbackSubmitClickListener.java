/*
 * View click handler that submits the new feedback form through the activity's static submit
 * method, whichever view fired.
 */
package com.oblalor.android.control;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {

    FeedbackSubmitClickListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FeedbackNewActivity.submitFeedback(activity);
    }

    final FeedbackNewActivity activity;

}
