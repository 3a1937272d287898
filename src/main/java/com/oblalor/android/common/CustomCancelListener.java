/*
 * Handles cancellation of the custom dialog. It removes the dialog by id, so the next show
 * rebuilds it, then hands the cancelled dialog to the activity's current cancel listener.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class CustomCancelListener implements DialogInterface.OnCancelListener {
    final GJActivity activity;

    final int dialogId;

    CustomCancelListener(final GJActivity activity, final int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.removeDialog(dialogId);
        if (activity.mOnCancelListener != null) {
            activity.mOnCancelListener.onCancel(dialog);
        }
    }
}
