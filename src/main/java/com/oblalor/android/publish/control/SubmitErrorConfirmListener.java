/*
 * Resubmits from the submit-error dialog by calling doSubmit on the template activity; no loading
 * state is shown before the call.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class SubmitErrorConfirmListener
        implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    SubmitErrorConfirmListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.doSubmit();
    }
}
