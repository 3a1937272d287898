/*
 * Forwards a click on the bound view to the host activity's onSendSmsClick and adds no logic of
 * its own.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    SmsClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.onSendSmsClick();
    }
}
