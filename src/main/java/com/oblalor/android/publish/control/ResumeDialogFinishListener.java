/*
 * Finishes the activity behind the resume check when the dialog button it is attached to is
 * clicked.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ResumeDialogFinishListener implements DialogInterface.OnClickListener {
    final ResumeCheckCallback owner;

    ResumeDialogFinishListener(ResumeCheckCallback rca) {
        super();
        owner = rca;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.finish();
    }
}
