package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's openCommentDetail.
 */
final class BackClickListener implements View.OnClickListener {
    final PostDetailView context;

    BackClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.openCommentDetail();
    }
}
