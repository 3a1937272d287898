package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's createAdapter.
 */
final class RefreshClickListener implements View.OnClickListener {
    final PostDetailViewHelper context;

    RefreshClickListener(final PostDetailViewHelper helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.createAdapter();
    }
}
