/*
 * Tap handler that places a call for the post shown in the owning PostDetailView by handing that
 * post to the activity's callPhone.
 */
package com.oblalor.android.ui;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
    final PostDetailView context;

    CallClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.callPhone(this.context.post);
    }
}
