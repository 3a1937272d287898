package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PubRecruitConfirmClickListener
        implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitConfirmClickListener(PubRecruitTemplateActivity paramPubRecruitTemplateActivity) {
        this.activity = paramPubRecruitTemplateActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Loading is shown first so it is visible while loadCompanyFilterTemplate runs.
        this.activity.showLoading();
        this.activity.loadCompanyFilterTemplate();
    }
}
