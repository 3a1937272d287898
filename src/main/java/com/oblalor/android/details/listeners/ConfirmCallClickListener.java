/*
 * Keeps one string fixed at construction and passes it on each tap.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class ConfirmCallClickListener implements View.OnClickListener {
    /**
     * Set once, so each shown text needs a listener of its own.
     */
    final String text;
    final PostDetailRenderer host;

    ConfirmCallClickListener(final PostDetailRenderer postDetailRenderer, final String text) {
        this.host = postDetailRenderer;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        // Hands the stored text to the host's call confirmation.
        this.host.activity.confirmCall(this.text);
    }
}
