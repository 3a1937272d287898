/*
 * Negative-button handler for the bind-phone confirm dialog built by ConfirmPhoneClickListener;
 * clicking it runs no code of its own.
 */
package com.oblalor.android.details.listeners;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ConfirmPhoneClickListener owner;

    CancelDialogListener(ConfirmPhoneClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
