/*
 * Click handler that opens the comment details through the renderer's activity.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class CommentDetailClickListener implements View.OnClickListener {
    final PostDetailRenderer owner;

    CommentDetailClickListener(PostDetailRenderer renderer) {
        this.owner = renderer;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.openCommentDetail();
    }
}
