package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * Finishes the activity whichever button was pressed.
 */
final class PubRecruitDismissClickListener
        implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitDismissClickListener(PubRecruitTemplateActivity paramPubRecruitTemplateActivity) {
        this.activity = paramPubRecruitTemplateActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
