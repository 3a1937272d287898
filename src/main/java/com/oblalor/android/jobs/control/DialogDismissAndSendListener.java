/*
 * Action sheet button that behaves the same as DialogDismissAndApplyListener: it dismisses the
 * sheet, then submits the resume for the selected job, if any, with submitState 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.ActionSheetDialog;

final class DialogDismissAndSendListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;
    final ActionSheetDialog dialog;

    DialogDismissAndSendListener(JobsPostDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // With no selected job the click only closes the sheet.
        if (this.activity.selectedJob != null) {
            this.activity.submitState = 1;
            this.activity.submitResume(this.activity.selectedJob);
        }
    }
}
