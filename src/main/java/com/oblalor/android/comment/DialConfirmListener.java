/*
 * Dialog button listener that asks CommentDetailActivity to dial the number fixed at construction,
 * whichever button index the dialog passes in.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

/**
 * Dials the confirmed number from CommentDetailActivity.
 */
final class DialConfirmListener implements DialogInterface.OnClickListener {
    final CommentDetailActivity activity;
    final String number;

    DialConfirmListener(CommentDetailActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dial(number);
    }
}
