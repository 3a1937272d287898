/*
 * Cancel listener for a dialog on the full image screen; it keeps the activity but does nothing
 * when the dialog is cancelled.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class FullImageCancelListener implements DialogInterface.OnCancelListener {
    final FullImageActivity activity;
    
    FullImageCancelListener(final FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
    }
}
