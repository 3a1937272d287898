package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's onSendSmsClick.
 */
final class PostDetailSmsClickListener implements View.OnClickListener {
    final PostDetailView parent;

    PostDetailSmsClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Sends the post's phone an SMS (a list to pick from when it has several).
        parent.activity.onSendSmsClick();
    }
}
