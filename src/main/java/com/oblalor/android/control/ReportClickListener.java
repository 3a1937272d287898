/*
 * Click handler that submits the report through ReportActivity's static submitReport, passing the
 * activity whichever view was clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class ReportClickListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View view) {
        ReportActivity.submitReport(this.activity);
    }
}
