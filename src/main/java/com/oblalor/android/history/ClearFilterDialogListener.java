/*
 * When the dialog is confirmed, calls clearRecords on the activity's filter fragment and then
 * hides the clear button, the same two steps the other clear dialogs use for their tabs.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class ClearFilterDialogListener implements DialogInterface.OnClickListener {
    ClearFilterDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.filterFragment.clearRecords();
        activity.clearButton.setVisibility(View.GONE);
    }

    private final HistoryActivity activity;
}
