/*
 * When the dialog is confirmed, calls clearRecords on the activity's search fragment and then
 * hides the clear button, the same two steps the other clear dialogs use for their tabs.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class ClearSearchDialogListener implements DialogInterface.OnClickListener {
    ClearSearchDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.searchFragment.clearRecords();
        activity.clearButton.setVisibility(View.GONE);
    }

    private final HistoryActivity activity;
}
