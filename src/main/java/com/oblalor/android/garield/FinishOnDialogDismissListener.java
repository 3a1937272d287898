/*
 * Dismiss listener that finishes the launch activity whenever its dialog goes away, whether by a
 * button, by cancelling or from code.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener, finishes the launch activity.
 *
 */
final class FinishOnDialogDismissListener implements DialogInterface.OnDismissListener {
    final LaunchActivity activity;

    FinishOnDialogDismissListener(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.finish();
    }
}
