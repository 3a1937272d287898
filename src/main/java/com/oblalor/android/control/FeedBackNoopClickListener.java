/*
 * Dialog button handler with an empty body: the click changes nothing in the feedback activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackNoopClickListener implements DialogInterface.OnClickListener {

    FeedBackNoopClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    final FeedBackActivity activity;

}
