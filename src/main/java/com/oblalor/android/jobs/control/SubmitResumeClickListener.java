/*
 * Dialog button handler that starts the resume submission on the post detail activity; the dialog
 * and the pressed button index are ignored.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class SubmitResumeClickListener implements DialogInterface.OnClickListener {
    final JobsPostDetailActivity activity;

    SubmitResumeClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs the whole resume submission through doSubmitResume.
        this.activity.doSubmitResume();
    }
}
