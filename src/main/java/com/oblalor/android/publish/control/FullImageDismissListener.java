/*
 * Dismiss listener for a dialog on the full image screen; it keeps the activity but does nothing
 * when the dialog is dismissed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class FullImageDismissListener implements DialogInterface.OnDismissListener {
    final FullImageActivity activity;
    
    FullImageDismissListener(final FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
    }
}
