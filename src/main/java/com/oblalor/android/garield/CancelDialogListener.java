/*
 * Dialog button listener for MainActivity whose click handler does nothing; it only holds the
 * activity reference.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    CancelDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
