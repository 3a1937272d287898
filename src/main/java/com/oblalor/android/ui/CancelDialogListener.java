/*
 * Negative-button handler for the bind-phone dialog that PrizeClickListener shows; its onClick
 * runs no code, so choosing cancel starts nothing.
 */
package com.oblalor.android.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final PrizeClickListener owner;

    CancelDialogListener(final PrizeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
