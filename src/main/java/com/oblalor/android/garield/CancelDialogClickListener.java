/*
 * Dialog button handler that finishes the launch activity held by the owning
 * UserIdRequestCallback; it serves as the cancel choice after the user ID lookup fails.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

/**
 * Cancel-button click listener.
 *
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final UserIdRequestCallback reference;

    CancelDialogClickListener(final UserIdRequestCallback reference) {
        this.reference = reference;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Finish activity
        reference.activity.finish();
    }

}
