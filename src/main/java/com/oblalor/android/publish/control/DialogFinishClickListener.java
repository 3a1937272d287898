/*
 * Closes the owning activity when any button of the dialog it is attached to is clicked, whichever
 * button that is.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class DialogFinishClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    DialogFinishClickListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
