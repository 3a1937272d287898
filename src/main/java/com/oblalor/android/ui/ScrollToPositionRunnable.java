/*
 * Deferred task that scrolls the gallery horizontally to the child at the given position.
 */
package com.oblalor.android.ui;

final class ScrollToPositionRunnable implements Runnable {
    final PostContentScrollView view;
    final int position;

    ScrollToPositionRunnable(PostContentScrollView postContentScrollView,
            int position) {
        this.view = postContentScrollView;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.view.galleryContainer.getChildCount() <= 0) {
            return;
        }
        // Each step counts the first child's width plus imageMargin, e.g. width 200, margin 10 and
        // position 3 give 630; an out-of-range position does nothing.
        int childWidth = this.view.galleryContainer.getChildAt(0).getWidth();
        if ((this.position < 0)
                || (this.position >= this.view.galleryContainer
                        .getChildCount())) {
            return;
        }
        this.view.galleryScrollView.scrollTo(childWidth
                * this.position
                + this.position
                * this.view.imageMargin, 0);
    }
}
