package com.oblalor.android.lib.ui.pullrefresh;

/** Lays a PullToRefreshBase out again once its refreshable view has taken its height. */
final class RelayoutRunnable implements Runnable {
    private final PullToRefreshBase view;

    RelayoutRunnable(PullToRefreshBase view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
