package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Closes the whole activity on a key event from the dialog.
 */
final class SubmitErrorKeyListener
        implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    SubmitErrorKeyListener(PubBaseTemplateActivity paramPubBaseTemplateActivity) {
        this.activity = paramPubBaseTemplateActivity;
    }

    /**
     * Any key, down or up, finishes the activity. Returning false leaves the event unconsumed.
     */
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        this.activity.finish();
        return false;
    }
}
