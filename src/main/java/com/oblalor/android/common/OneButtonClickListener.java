/*
 * Handles the single button of the custom alert dialog. It removes that dialog by id, then reports
 * which value 0 to the activity's current OK listener with mCustomDialog.
 */
package com.oblalor.android.common;

import android.view.View;

final class OneButtonClickListener implements View.OnClickListener {
    final GJActivity activity;

    final int dialogId;

    OneButtonClickListener(final GJActivity activity, final int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(final View v) {
        activity.removeDialog(dialogId);
        if (activity.mOnOkButtonClickListener != null) {
            activity.mOnOkButtonClickListener.onClick(activity.mCustomDialog, 0);
        }
    }
}
