/*
 * Action sheet button that closes the sheet and then starts the quick resume flow with argument 4,
 * the same call CreateResumeConfirmListener makes.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.ActionSheetDialog;

final class DialogDismissAndCloseListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;
    final ActionSheetDialog dialog;

    DialogDismissAndCloseListener(JobsPostDetailActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.startQuickResume(4);
    }
}
