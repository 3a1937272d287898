package com.oblalor.android.details.listeners;

import android.view.View;

/**
 * A tap only asks the host activity to show the map.
 */
final class ReturnClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    ReturnClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        this.host.activity.showMap();
    }
}
