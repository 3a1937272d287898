/*
 * Handles the retry button of the dialog PartTimeHandler shows: it calls showGrid(true), then runs
 * loadData directly in this click callback rather than through PartTimeLoadThread.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class PartTimeRetryListener implements DialogInterface.OnClickListener {

    final PartTimeHandler handler;

    PartTimeRetryListener(final PartTimeHandler partTimeHandler) {

        handler = partTimeHandler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        handler.activity.showGrid(true);
        handler.activity.loadData();
    }
}
