/*
 * Cancel listener with an empty body: cancelling the dialog only closes it and leaves the feedback
 * activity running.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackCancelListener implements DialogInterface.OnCancelListener {

    FeedBackCancelListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }

    final FeedBackActivity activity;

}
