/*
 * Click handler that passes the whole phone field, uncut, to showSmsOptions, so commentInfo must
 * be set before the first click.
 */
package com.oblalor.android.comment;

import android.view.View;

/**
 * Offers to text the commented owner's number(s).
 */
final class SmsOptionsClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    SmsOptionsClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSmsOptions(activity.commentInfo.phone);
    }
}
