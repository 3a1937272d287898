/*
 * Cancel button of the network-error dialog built by the submit callback: it finishes the feedback
 * activity instead of retrying.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedbackSubmitCancelListener implements DialogInterface.OnClickListener {

    FeedbackSubmitCancelListener(FeedbackSubmitCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();

    }

    final FeedbackSubmitCallback parent;

}
