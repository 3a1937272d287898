package com.oblalor.android.publish.control;

import android.view.View;

/**
 * Forwards every click to onImageClicked; the clicked view is ignored.
 */
final class FullImageClickListener
        implements View.OnClickListener {
    final FullImageActivity activity;

    FullImageClickListener(FullImageActivity paramFullImageActivity) {
        this.activity = paramFullImageActivity;
    }

    public final void onClick(View paramView) {
        this.activity.onImageClicked();
    }
}
