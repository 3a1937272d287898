/*
 * On any dialog button, shows the activity's dialog 1, the same id RecruitTemplateCallback
 * dismisses, and calls createCompany again.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class RecruitRetryClickListener implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    RecruitRetryClickListener(PubRecruitTemplateActivity pubRecruitTemplateActivity) {
        this.activity = pubRecruitTemplateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.showDialog(1);
        this.activity.createCompany();
    }
}
