/*
 * Runs the delete of collected posts once the user confirms it in the dialog on
 * JobsCollectActivity.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.StringRes;

/**
 * 对话框确认按钮监听器
 */
final class CollectConfirmClickListener implements DialogInterface.OnClickListener {
    final JobsCollectActivity activity;
    CollectConfirmClickListener(final JobsCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The success toast shows only when deleteSelected(true) returns true, but the list is
        // refreshed either way.
        if (activity.deleteSelected(true)) {
            activity.toast(activity.getString(StringRes.toast_delete_success));
        }
        activity.refreshList();
    }
}
