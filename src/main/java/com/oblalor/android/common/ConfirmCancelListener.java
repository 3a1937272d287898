/*
 * Handles the standard confirm dialog's negative button. It passes mConfirmDialog and which value
 * 1 to the activity's cancel-button listener, read at click time, and does nothing when none is
 * set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final GJActivity activity;

    ConfirmCancelListener(final GJActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (activity.mOnCancelButtonClickListener != null) {
            activity.mOnCancelButtonClickListener.onClick(activity.mConfirmDialog, 1);
        }
    }
}
