package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's onRetry.
 */
final class BackClickListener implements View.OnClickListener {
    final PostDetailViewHelper context;

    BackClickListener(final PostDetailViewHelper helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.onRetry();
    }
}
