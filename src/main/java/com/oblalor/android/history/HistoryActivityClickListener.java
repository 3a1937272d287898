/*
 * Calls the static HistoryActivity.showClearDialog with the activity this listener was built with;
 * the tapped view is ignored.
 */
package com.oblalor.android.history;

import android.view.View;

final class HistoryActivityClickListener implements View.OnClickListener {
    HistoryActivityClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HistoryActivity.showClearDialog(activity);
    }

    final HistoryActivity activity;
}
