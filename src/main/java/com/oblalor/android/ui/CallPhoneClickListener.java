/*
 * Forwards a tap to the detail view's activity, which places a call for the post shown in the
 * parent view.
 */
package com.oblalor.android.ui;

import android.view.View;

final class CallPhoneClickListener implements View.OnClickListener {
    final PostDetailView parent;

    CallPhoneClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.callPhone(parent.post);
    }
}
