/*
 * Runnable that asks the category post list activity to load its filters when it runs.
 */
package com.oblalor.android.control;

final class PostListRefreshRunnable implements Runnable {

    final CategoryPostListActivity activity;

    PostListRefreshRunnable(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadFilters();
    }

}
