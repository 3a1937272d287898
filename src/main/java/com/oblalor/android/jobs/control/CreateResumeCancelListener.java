/*
 * Cancel button of the create-resume prompt that ResumeLoadCallback shows when the user has no
 * resume; clicking it runs no code of its own.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CreateResumeCancelListener implements DialogInterface.OnClickListener {
    final ResumeLoadCallback parent;

    CreateResumeCancelListener(ResumeLoadCallback resumeLoadCallback) {
        this.parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
