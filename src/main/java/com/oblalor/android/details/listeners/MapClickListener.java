/*
 * Forwards a click on the bound view to the host activity's showMap, with no tracking, unlike
 * TrackedMapClickListener.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class MapClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    MapClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.showMap();
    }
}
