package com.oblalor.android.details.listeners;

import android.view.View;

/**
 * A tap only forwards to the host activity's SMS send handler.
 */
final class RefreshDetailClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    RefreshDetailClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        this.host.activity.onSendSmsClick();
    }
}
