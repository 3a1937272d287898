package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PubRecruitExitClickListener
        implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitExitClickListener(PubRecruitTemplateActivity paramPubRecruitTemplateActivity) {
        this.activity = paramPubRecruitTemplateActivity;
    }

    /**
     * Finishes the activity whichever button was pressed.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
