/*
 * A dialog button handler that finishes the activity held by the SubmitCallback, closing the
 * screen instead of resubmitting.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class FeedbackSubmitCancelListener implements DialogInterface.OnClickListener {
    final SubmitCallback handler;

    FeedbackSubmitCancelListener(SubmitCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
