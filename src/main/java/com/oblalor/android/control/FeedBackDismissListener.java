/*
 * Finishes the feedback activity whenever the dialog is dismissed, which includes cancels, button
 * clicks and programmatic dismissals.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackDismissListener implements DialogInterface.OnDismissListener {

    FeedBackDismissListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();

    }

    final FeedBackActivity activity;

}
