/*
 * Global layout listener that unregisters itself from the holder's web view on its first callback
 * and does nothing else.
 */
package com.oblalor.android.ui;

import android.view.ViewTreeObserver;

final class SelfRemovingLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final PostContentScrollView view;
    final PostContentViewHolder holder;

    SelfRemovingLayoutListener(
            PostContentScrollView postContentScrollView,
            PostContentViewHolder postContentViewHolder) {
        this.view = postContentScrollView;
        this.holder = postContentViewHolder;
    }

    public final void onGlobalLayout() {
        // Only the first layout pass is of interest.
        this.holder.webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
