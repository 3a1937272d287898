/*
 * Switches CommentDetailActivity to tab 1 on click; unlike tabs 2 to 4, no tracking event is sent.
 */
package com.oblalor.android.comment;

import android.view.View;

class DetailTab1ClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    DetailTab1ClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.switchTab(1);
    }
}
