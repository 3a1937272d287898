/*
 * Opens a resume screen through an implicit intent action, then finishes the publishing activity.
 * The global useJobsResume flag chooses between the jobs resume action and the wanted-job action,
 * and the intent carries no extras.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;

final class ResumeDialogOpenListener implements DialogInterface.OnClickListener {
    final ResumeCheckCallback owner;

    ResumeDialogOpenListener(ResumeCheckCallback rca) {
        super();
        owner = rca;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent i;
        if (ClientApplication.useJobsResume) {
            i = new Intent("com.oblalor.android.jobs.action.MyResumeActivity");
        } else {
            i = new Intent("com.oblalor.android.control.action.MyWantedJob");
        }
        owner.owner.startActivity(i);
        // Finishing right after startActivity leaves the resume screen on top, with no return to
        // the publishing form.
        owner.owner.finish();
    }
}
