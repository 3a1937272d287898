/*
 * Posted to the UI thread by ActivityRefreshCallback so the history activity reloads its requests
 * there.
 */
package com.oblalor.android.garield.searchroom;

final class HistoryReloadRunnable implements Runnable {
    final ActivityRefreshCallback parent;

    HistoryReloadRunnable(ActivityRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.reloadRequests();
    }
}
