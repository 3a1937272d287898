/*
 * Opens the stored text as a link in the in-app web view when the bound view is clicked, using the
 * host renderer's activity as the launching context and a single space as the title.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.comment.ActionLauncher;

final class BannerLinkClickListener implements View.OnClickListener {
    final String text;
    final PostDetailRenderer host;

    BannerLinkClickListener(final PostDetailRenderer postDetailRenderer, final String text) {
        this.host = postDetailRenderer;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        ActionLauncher.openWebView(this.host.activity, " ", this.text, AnimConstants.DEFAULT_WEB_ANIM, false);
    }
}
