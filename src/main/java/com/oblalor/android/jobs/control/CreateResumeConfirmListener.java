/*
 * Confirm button of the create-resume prompt shown when no resume exists; it starts the quick
 * resume flow with argument 4, the same value DialogDismissAndCloseListener passes.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CreateResumeConfirmListener implements DialogInterface.OnClickListener {
    final ResumeLoadCallback parent;

    CreateResumeConfirmListener(ResumeLoadCallback resumeLoadCallback) {
        this.parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.activity.startQuickResume(4);
    }
}
