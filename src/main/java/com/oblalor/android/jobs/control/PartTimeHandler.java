/*
 * Turns messages from PartTimeCategoryCallback into UI work on JobsPartTimeActivity: 1 reloads the
 * cached categories, and 2 hides the grid and shows a retry dialog. Other codes, and any message
 * once the activity is finishing, are ignored.
 */
package com.oblalor.android.jobs.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PartTimeHandler extends Handler {

    final JobsPartTimeActivity activity;

    PartTimeHandler(final JobsPartTimeActivity jobsPartTimeActivity) {

        activity = jobsPartTimeActivity;
    }

    @Override
    public void handleMessage(final Message msg) {

        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {

            case 2:

                activity.gridLayout.setVisibility(View.GONE);
                activity.showConfirmDialog("抱歉，您的网络无法连通，是否重试？", new PartTimeRetryListener(this));
                break;

            case 1:

                activity.loadCachedCategories();
                break;
        }
    }

}
