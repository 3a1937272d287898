/*
 * Clears the browsed history kept under the value 2 when its view is tapped, then has the host
 * fragment redraw its history row from the database.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.history.HistoryDatabase;

final class HistoryClearClickListener implements View.OnClickListener {

    final JobsCategoryFragment host;

    HistoryClearClickListener(final JobsCategoryFragment categoryIntro) {

        host = categoryIntro;
    }

    @Override
    public void onClick(final View v) {

        HistoryDatabase hdb = HistoryDatabase.getInstance();
        hdb.clearBrowsed(2);

        host.refreshHistory();
    }
}
