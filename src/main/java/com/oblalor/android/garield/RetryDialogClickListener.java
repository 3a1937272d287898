/*
 * Dialog button handler used after the user ID lookup fails; it calls the launch activity's
 * checkNetwork again.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

/**
 * Retry-button click listener.
 *
 */
final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final UserIdRequestCallback reference;

    RetryDialogClickListener(final UserIdRequestCallback reference) {
        this.reference = reference;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Rerun check
        reference.activity.checkNetwork();
    }

}
