/*
 * Keeps a PostDetailView and, on each click, calls openCommentDetail on its activity field, which
 * is read at click time rather than at construction.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's openCommentDetail.
 */
final class PostDetailCommentClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostDetailCommentClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.openCommentDetail();
    }
}
