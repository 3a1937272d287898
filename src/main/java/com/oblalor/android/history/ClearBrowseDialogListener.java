/*
 * When the dialog is confirmed, clears the browse history through the activity's browse fragment,
 * which deletes its stored directory, and then hides the activity's clear button.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class ClearBrowseDialogListener implements DialogInterface.OnClickListener {
    ClearBrowseDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.browseFragment.clearHistory();
        activity.clearButton.setVisibility(View.GONE);
    }

    final HistoryActivity activity;
}
