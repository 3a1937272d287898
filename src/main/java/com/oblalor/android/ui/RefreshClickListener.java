package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's onSendSmsClick.
 */
final class RefreshClickListener implements View.OnClickListener {
    final PostDetailView context;

    RefreshClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.onSendSmsClick();
    }
}
