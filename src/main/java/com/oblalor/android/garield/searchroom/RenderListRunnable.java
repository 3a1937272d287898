package com.oblalor.android.garield.searchroom;

/**
 * Runs once the recommended list is shown without the entry animation: shows the waiting hint.
 */
final class RenderListRunnable implements Runnable {
    final ResponseActivity21 activity;

    RenderListRunnable(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ResponseActivity21.showWaitingHint(activity, true);
    }
}
