/*
 * Dialog button listener that finishes the recruitment template activity whichever button is
 * pressed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PubRecruitDismissClickListener
        implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitDismissClickListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
