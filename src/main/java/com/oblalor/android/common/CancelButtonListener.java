/*
 * Handles the left button of the custom dialog. It removes that dialog by id, so the next show
 * rebuilds it, then reports which value 1 to the activity's current cancel-button listener.
 */
package com.oblalor.android.common;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final GJActivity activity;

    final int dialogId;

    CancelButtonListener(final GJActivity activity, final int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(dialogId);
        if (activity.mOnCancelButtonClickListener != null) {
            activity.mOnCancelButtonClickListener.onClick(activity.mCustomDialog, 1);
        }
    }
}
