/*
 * Retries the hot-category request from the failure dialog: it shows the loading view again and
 * passes the same callback, so its data or error handling repeats unchanged.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryLoader;

final class HotCategoryRetryListener implements DialogInterface.OnClickListener {

    final HotCategoryCallback callback;

    HotCategoryRetryListener(final HotCategoryCallback hotCategoryCallback) {

        callback = hotCategoryCallback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        callback.host.loadingLayout.setVisibility(View.VISIBLE);

        JobCategoryLoader.updateCategory(callback.host.activity, callback, false);
    }
}
