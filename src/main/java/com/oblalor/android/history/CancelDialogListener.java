/*
 * Dialog button listener whose click body is empty, so pressing this button runs no history
 * action.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }

    private final HistoryActivity activity;
}
