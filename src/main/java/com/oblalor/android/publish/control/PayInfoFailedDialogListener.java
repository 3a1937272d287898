/*
 * Only dismisses the pay-info failure dialog when its button is pressed; unlike the order-load
 * listeners, it starts no reload.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class PayInfoFailedDialogListener implements DialogInterface.OnClickListener {
    final OrderContentActivity activity;

    PayInfoFailedDialogListener(final OrderContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
