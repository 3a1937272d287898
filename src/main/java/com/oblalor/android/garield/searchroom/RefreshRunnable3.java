package com.oblalor.android.garield.searchroom;

/**
 * Reloads the history list; it is posted with runOnUiThread so the list is updated on the UI
 * thread.
 */
final class RefreshRunnable3 implements Runnable {
    final ActivityRefreshCallback parent;

    RefreshRunnable3(ActivityRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.reloadRequests();
    }
}
