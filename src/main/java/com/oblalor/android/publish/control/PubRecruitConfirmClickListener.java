package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PubRecruitConfirmClickListener
        implements DialogInterface.OnClickListener {
    final PubRecruitTemplateActivity activity;

    PubRecruitConfirmClickListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Loading is shown first so it is visible while loadCompanyFilterTemplate runs.
        this.activity.showLoading();
        this.activity.loadCompanyFilterTemplate();
    }
}
