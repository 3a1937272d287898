/*
 * Forwards a click on the collect control to the detail activity's onCollectClick; the clicked
 * view itself is not used.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {

    final JobsPostDetailActivity activity;

    CollectClickListener(final JobsPostDetailActivity jobsPostDetailActivity) {

        activity = jobsPostDetailActivity;
    }

    @Override
    public void onClick(final View v) {

        activity.onCollectClick();
    }
}
