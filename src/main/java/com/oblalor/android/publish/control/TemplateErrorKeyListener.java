/*
 * Finishes the template activity on any key event reaching the template-error dialog, for every
 * key and action; returning false leaves the event unconsumed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TemplateErrorKeyListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    TemplateErrorKeyListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        activity.finish();
        return false;
    }
}
