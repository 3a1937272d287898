/*
 * Tab button on the MyWantedJob screen that records a tracking event, when tracking is enabled,
 * and moves the pager to the third page.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class InterviewClickListener implements View.OnClickListener {
    final MyWantedJob job;

    InterviewClickListener(MyWantedJob myWantedJob) {
        this.job = myWantedJob;
    }

    @Override
    public final void onClick(View v) {
        // Tracking depends on eventTrackingEnabled. Index 2 is DownloadedResumeFragment in
        // MyJobPagerAdapter.
        if (GJApplication.eventTrackingEnabled) {
            GJApplication.getEventManager().trackEvent(581);
        }
        this.job.pager.setCurrentItem(2);
    }
}
