package com.oblalor.android.control;

/**
 * Runs loadFilters on whichever thread executes this Runnable.
 */
final class SearchRunner implements Runnable {
    final SearchActivity activity;

    SearchRunner(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        this.activity.loadFilters();
    }
}
