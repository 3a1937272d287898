/*
 * Cancel button of the dialog shown when loading feedback types fails: it finishes the activity,
 * which it reaches through the load callback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedbackTypesCancelListener implements DialogInterface.OnClickListener {
    FeedbackTypesCancelListener(FeedbackTypesLoadCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();

    }

    final FeedbackTypesLoadCallback parent;

}
