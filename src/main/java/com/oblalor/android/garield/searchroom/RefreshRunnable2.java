package com.oblalor.android.garield.searchroom;

class RefreshRunnable2 implements Runnable {

    final ResponseActivity21 activity;

    RefreshRunnable2(ResponseActivity21 activity) {
        this.activity = activity;
    }

    public final void run() {
        // Wraps loadList(true, null) so a reload can be posted like any other Runnable.
        activity.loadList(true, null);
    }

}
