/*
 * Passes the dialog's cancel button on to JobsCollectActivity.onDeleteCanceled, ignoring the
 * dialog and which-button arguments.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听器
 */
final class CollectCancelClickListener implements DialogInterface.OnClickListener {
    final JobsCollectActivity activity;
    CollectCancelClickListener(final JobsCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        activity.onDeleteCanceled();
    }
}
