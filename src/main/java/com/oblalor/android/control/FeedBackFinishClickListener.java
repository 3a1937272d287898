/*
 * Dialog button handler that finishes the feedback activity; the dialog and button index are
 * ignored, so any button wired to it closes the screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackFinishClickListener implements DialogInterface.OnClickListener {

    FeedBackFinishClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final FeedBackActivity activity;

}
