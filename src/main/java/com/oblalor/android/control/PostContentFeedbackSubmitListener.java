package com.oblalor.android.control;

import android.view.View;

/**
 * Submit button of the feedback dialog: sends the feedback the dialog holds.
 */
final class PostContentFeedbackSubmitListener implements View.OnClickListener {

    final PostContentActivity activity;

    PostContentFeedbackSubmitListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitFeedback();
    }
}
