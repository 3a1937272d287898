/*
 * Action sheet button that closes the sheet and, if a job is selected, submits the resume for that
 * job after setting submitState to 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.ActionSheetDialog;

final class DialogDismissAndApplyListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;
    final ActionSheetDialog dialog;

    DialogDismissAndApplyListener(JobsPostDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.activity.selectedJob != null) {
            // With submitState 1, ResumeSubmitCallback reports success with a short toast instead
            // of the create-and-submit dialog.
            this.activity.submitState = 1;
            this.activity.submitResume(this.activity.selectedJob);
        }
    }
}
