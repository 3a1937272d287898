package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PubRecruitKeyListener
        implements DialogInterface.OnKeyListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitKeyListener(PubRecruitTemplateActivity paramPubRecruitTemplateActivity) {
        this.activity = paramPubRecruitTemplateActivity;
    }

    /**
     * Any key, down or up, finishes the activity. Returning false leaves the event unconsumed.
     */
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        this.activity.finish();
        return false;
    }
}
