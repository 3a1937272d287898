/*
 * Passes the comment's phone value to the activity's call chooser on each tap.
 */
package com.oblalor.android.comment;

import android.view.View;

/**
 * Offers to call the commented owner's number(s).
 */
final class CallClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    CallClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCallOptions(activity.commentInfo.phone);
    }
}
