/*
 * Restarts the category request after the user accepts a retry. The loading view is shown again,
 * and the request reuses the original callback and params, so another failure goes through the
 * same handling.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.data.JobApiClient;

final class FulltimeRetryClickListener implements DialogInterface.OnClickListener {
    final FulltimeCategoryLoadCallback callback;

    FulltimeRetryClickListener(FulltimeCategoryLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.loadingView.setVisibility(View.VISIBLE);
        JobApiClient.getInstance().requestWantedTagListAlt(callback.activity.mContext, callback, callback.params);
    }
}
