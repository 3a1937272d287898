/*
 * Tab button on MyWantedJob for the delivered-resume page: it logs analytics, points the edit
 * button at a new ResumeEditToggleListener, and moves the pager to page 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class SubmitRecordClickListener implements View.OnClickListener {
    final MyWantedJob job;

    SubmitRecordClickListener(MyWantedJob myWantedJob) {
        this.job = myWantedJob;
    }

    @Override
    public final void onClick(View v) {
        if (GJApplication.umengEnabled) {
            MobclickAgent.onEvent(this.job, "MyInformation_bn_SubmitRecord");
        }
        ClientApplication.getEventManager().trackEvent(454);
        // The edit handler is replaced on each click, so the edit button acts on the second
        // fragment once this tab is chosen.
        this.job.editButton.setOnClickListener(new ResumeEditToggleListener(this));
        this.job.pager.setCurrentItem(1);
    }
}
