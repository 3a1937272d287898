package com.oblalor.android.ui;

import android.view.View;

/**
 * Opens the given link in a web view with a single-space title.
 */
final class PostDetailLinkClickListener implements View.OnClickListener {
    final PostDetailView holder;
    final String link;

    PostDetailLinkClickListener(final PostDetailView holder, final String link) {
        this.holder = holder;
        this.link = link;
    }

    @Override
    public final void onClick(final View view) {
        com.oblalor.android.comment.ActionLauncher.openWebView(this.holder.activity, " ", this.link, com.oblalor.android.AnimConstants.webViewAnim, false);
    }
}
