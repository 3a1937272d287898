/*
 * Click handler on a message detail view's comment summary; it opens the comment detail through
 * the view's activity.
 */
package com.oblalor.android.ui;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final MessageDetailView owner;

    CommentClickListener(MessageDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.openCommentDetail();
    }
}
