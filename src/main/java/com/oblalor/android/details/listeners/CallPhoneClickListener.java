/*
 * On click, asks the host renderer's activity to call the phone of the post that renderer
 * currently holds.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

final class CallPhoneClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    CallPhoneClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.callPhone(this.host.post);
    }
}
