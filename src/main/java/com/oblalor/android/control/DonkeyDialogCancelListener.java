/*
 * Dismisses a dialog when it is cancelled, skipping a null dialog; the stored activity reference
 * is kept but not read in this handler.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class DonkeyDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    DonkeyDialogCancelListener(DonkeyGalleryActivity donkeygalleryactivity) {
        activity = donkeygalleryactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        if (dialoginterface != null)
            dialoginterface.dismiss();
    }

    final DonkeyGalleryActivity activity;
}
