/*
 * Finishes the template activity on any key event reaching the submit-error dialog, whatever the
 * key or action, and returns false so the event stays unconsumed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SubmitErrorKeyListener
        implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    SubmitErrorKeyListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        return false;
    }
}
