/*
 * Finishes the activity behind the resume check when the no-resume dialog is cancelled, for
 * example with the back key.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ResumeDialogCancelListener implements DialogInterface.OnCancelListener {
    final ResumeCheckCallback owner;

    ResumeDialogCancelListener(ResumeCheckCallback rca) {
        super();
        owner = rca;
    }

    public final void onCancel(DialogInterface dialog) {
        owner.owner.finish();
    }
}
