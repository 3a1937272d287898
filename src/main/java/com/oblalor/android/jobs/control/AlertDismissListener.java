/*
 * Click listener for the resume-load failure alert shown by ResumeLoadCallback; it keeps that
 * callback and runs no code of its own when clicked.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener {
    final ResumeLoadCallback parent;

    AlertDismissListener(ResumeLoadCallback resumeLoadCallback) {
        this.parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
