/*
 * Forwards the standard alert dialog's positive button to the activity's current OK listener,
 * passing mAlertDialog and 0 rather than the framework's own dialog and which values.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    final GJActivity activity;

    AlertOkListener(final GJActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (activity.mOnOkButtonClickListener != null) {
            activity.mOnOkButtonClickListener.onClick(activity.mAlertDialog, 0);
        }
    }
}
