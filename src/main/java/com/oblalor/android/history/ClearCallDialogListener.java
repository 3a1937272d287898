/*
 * When the dialog is confirmed, deletes every call history file through clearEntries on the call
 * fragment, then hides the activity's clear button.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class ClearCallDialogListener implements DialogInterface.OnClickListener {
    ClearCallDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.callFragment.clearEntries();
        activity.clearButton.setVisibility(View.GONE);
    }

    private final HistoryActivity activity;
}
