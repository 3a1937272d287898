/*
 * Finishes the recruit activity on any key event that reaches the dialog, down or up; returning
 * false leaves the event to normal handling as well.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RecruitDialogKeyListener implements DialogInterface.OnKeyListener {
    final PubRecruitTemplateActivity activity;

    RecruitDialogKeyListener(PubRecruitTemplateActivity pubRecruitTemplateActivity) {
        this.activity = pubRecruitTemplateActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        this.activity.finish();
        return false;
    }
}
