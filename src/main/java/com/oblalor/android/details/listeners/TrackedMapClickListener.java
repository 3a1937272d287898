/*
 * Logs event 12 and then opens the host activity's map, the same map action as MapClickListener
 * with tracking added first.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class TrackedMapClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    TrackedMapClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getEventManager().trackEvent(12);
        this.host.activity.showMap();
    }
}
