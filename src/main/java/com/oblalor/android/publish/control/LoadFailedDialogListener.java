/*
 * Retries the order-detail load from the failure dialog: the dialog is dismissed, the activity
 * shows loading, then loadOrderDetail runs again.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class LoadFailedDialogListener implements DialogInterface.OnClickListener {
    final OrderContentActivity activity;

    LoadFailedDialogListener(final OrderContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.showLoading();
        activity.loadOrderDetail();
    }
}
