/*
 * Handles cancellation of the standard progress dialog by forwarding it to the activity's current
 * cancel listener. Unlike the custom path, it leaves the dialog in place.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final GJActivity activity;

    ProgressCancelListener(final GJActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.mOnCancelListener != null) {
            activity.mOnCancelListener.onCancel(dialog);
        }
    }
}
