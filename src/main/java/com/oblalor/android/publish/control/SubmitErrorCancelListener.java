package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * Finishes the activity whichever button was pressed.
 */
final class SubmitErrorCancelListener
        implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    SubmitErrorCancelListener(PubBaseTemplateActivity paramPubBaseTemplateActivity) {
        this.activity = paramPubBaseTemplateActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
