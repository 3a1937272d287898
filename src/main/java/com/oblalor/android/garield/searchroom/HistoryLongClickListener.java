package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.im.dialog.CommonDialog;

final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final IntentHistoryActivity activity;

    HistoryLongClickListener(IntentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press only opens a dialog with a single action button; the row is removed only if
        // that button is clicked.
        new CommonDialog(activity)
                .showSingleButtonDialog("操作", new HistoryDeleteClickListener(this, position));
        // Returning true consumes the long press, so the list does not also treat it as a
        // normal click.
        return true;
    }
}
