/*
 * Handles the standard confirm dialog's positive button. It passes mConfirmDialog and which value
 * 0 to the activity's OK listener, as set by the latest show call.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
    final GJActivity activity;

    ConfirmOkListener(final GJActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (activity.mOnOkButtonClickListener != null) {
            activity.mOnOkButtonClickListener.onClick(activity.mConfirmDialog, 0);
        }
    }
}
