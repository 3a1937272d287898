/*
 * Tab button on MyWantedJob that logs a Umeng event when Umeng is enabled, always records tracking
 * event 453, and moves the pager to the first page.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class MyResumeClickListener implements View.OnClickListener {
    final MyWantedJob job;

    MyResumeClickListener(MyWantedJob myWantedJob) {
        this.job = myWantedJob;
    }

    @Override
    public final void onClick(View v) {
        if (GJApplication.umengEnabled) {
            MobclickAgent.onEvent(this.job, "MyInformation_bn_my_resume");
        }
        ClientApplication.getEventManager().trackEvent(453);
        this.job.pager.setCurrentItem(0);
    }
}
