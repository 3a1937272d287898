/*
 * Forwards a tap on the view it is attached to straight to the form's submitComment and holds no
 * state of its own.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class CommentSubmitClickListener implements android.view.View.OnClickListener {
    final JobsActivitySubmitCompanyComment activity;

    CommentSubmitClickListener(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;

    }

    @Override
    public final void onClick(View view) {
        activity.submitComment();
    }
}
