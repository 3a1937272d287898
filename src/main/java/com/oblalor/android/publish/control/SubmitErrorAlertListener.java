/*
 * Dialog click listener bound at construction to one template activity; onClick ignores both the
 * dialog and the button index and just ends that activity.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * Finishes the activity whichever button was pressed.
 */
final class SubmitErrorAlertListener
        implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    SubmitErrorAlertListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
