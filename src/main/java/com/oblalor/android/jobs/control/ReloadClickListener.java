/*
 * Reloads the post through loadPost when the activity has a non-empty puidOverride; otherwise the
 * click does nothing.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    ReloadClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty puidOverride skips building the condition list.
        if (!TextUtils.isEmpty(this.activity.puidOverride)) {
            this.activity.loadPost();
        }
    }
}
