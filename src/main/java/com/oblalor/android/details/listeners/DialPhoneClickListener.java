/*
 * On click, has the host activity call the phone of the host's current post, the same action as
 * CallPhoneClickListener.
 */
package com.oblalor.android.details.listeners;

import android.view.View;

// 拨打电话
final class DialPhoneClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    DialPhoneClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.callPhone(this.host.post);
    }
}
