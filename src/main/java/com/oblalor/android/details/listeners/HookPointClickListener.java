/*
 * Forwards a click on the bound view to the host activity's onHookPoint callback and does no other
 * work.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class HookPointClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    HookPointClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        this.host.activity.onHookPoint();
    }
}
