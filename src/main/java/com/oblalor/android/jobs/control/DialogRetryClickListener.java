package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class DialogRetryClickListener implements DialogInterface.OnClickListener {
    final JobsPostDetailActivity activity;

    DialogRetryClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Retry repeats the whole resume submission through doSubmitResume.
        this.activity.doSubmitResume();
    }
}
