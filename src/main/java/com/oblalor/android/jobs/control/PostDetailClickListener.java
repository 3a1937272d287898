package com.oblalor.android.jobs.control;

import android.view.View;

final class PostDetailClickListener implements View.OnClickListener {

    final JobsPostDetailActivity activity;

    PostDetailClickListener(final JobsPostDetailActivity jobsPostDetailActivity) {

        activity = jobsPostDetailActivity;
    }

    @Override
    public void onClick(final View v) {

        activity.onCollectClick();
    }
}
