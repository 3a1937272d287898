package com.oblalor.android.ui;

import android.view.View;

/**
 * Delegates the click to the activity's onScrollDirectionChanged.
 */
final class ReloadClickListener2 implements View.OnClickListener {
    final PostDetailViewHelper context;

    ReloadClickListener2(final PostDetailViewHelper helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        this.context.activity.onScrollDirectionChanged();
    }
}
