package com.oblalor.android.ui;

/**
 * Draws the content rows of a PostContentScrollView again.
 */
final class RenderRunnable implements Runnable {
    final PostContentScrollView view;

    RenderRunnable(PostContentScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.render();
    }
}
