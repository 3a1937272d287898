/*
 * A dialog button handler that finishes the activity held by the TypesCallback, leaving the screen
 * instead of retrying.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class FeedbackListCancelListener implements DialogInterface.OnClickListener {
    final TypesCallback handler;

    FeedbackListCancelListener(TypesCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
