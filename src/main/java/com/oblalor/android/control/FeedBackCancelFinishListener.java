/*
 * Finishes the feedback activity whenever the dialog it is attached to is cancelled, for example
 * by the back key.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackCancelFinishListener implements DialogInterface.OnCancelListener {

    FeedBackCancelFinishListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    final FeedBackActivity activity;

}
