/*
 * Finishes the recruitment template activity on any key event from the dialog, press or release,
 * and returns false so the dialog still handles the key.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PubRecruitKeyListener
        implements DialogInterface.OnKeyListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitKeyListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        return false;
    }
}
