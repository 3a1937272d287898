package com.oblalor.android.details.listeners;

import android.view.View;

/**
 * Like the other map listeners, a tap only asks the host to show the map.
 */
final class ReloadClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    ReloadClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        this.host.activity.showMap();
    }
}
