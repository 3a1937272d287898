/*
 * Dialog button on the post detail screen that starts the quick resume flow with argument 8,
 * unlike the value 4 used by the action sheet buttons.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class QuickResumeClickListener implements DialogInterface.OnClickListener {
    final JobsPostDetailActivity activity;

    QuickResumeClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startQuickResume(8);
    }
}
