/*
 * Dialog button handler that finishes the launch activity whichever button it is attached to,
 * because the which argument is ignored.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

/**
 * Dialog button click handler, finishes the launch activity.
 *
 */
final class FinishOnDialogClickListener implements DialogInterface.OnClickListener {
    final LaunchActivity activity;

    FinishOnDialogClickListener(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
