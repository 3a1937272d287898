package com.oblalor.android.garield.searchroom;

class LoadListRunnable implements Runnable {

    final ResponseActivity21 activity;

    LoadListRunnable(ResponseActivity21 activity) {
        this.activity = activity;
    }

    public final void run() {
        // Wraps loadList(true, null) so a reload can be posted like any other Runnable.
        activity.loadList(true, null);
    }

}
