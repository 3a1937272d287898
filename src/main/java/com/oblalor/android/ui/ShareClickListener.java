package com.oblalor.android.ui;

import android.view.View;

/**
 * Opens the given text in a web view with a single-space title.
 */
final class ShareClickListener implements View.OnClickListener {
    final PostDetailView holder;
    final String text;

    ShareClickListener(final PostDetailView holder, final String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        com.oblalor.android.comment.ActionLauncher.openWebView(this.holder.activity, " ", this.text, com.oblalor.android.AnimConstants.webViewAnim, false);
    }
}
