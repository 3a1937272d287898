/*
 * Runnable that writes the broker count straight into brokerNumText without animation, stores it
 * as the last count, and calls clearFirstCountPending with false.
 */
package com.oblalor.android.garield.searchroom;

/**
 * 设置经纪人数量
 *
 */
class SetCountRunnable implements Runnable {

    final int count;

    final ResponseActivity21 activity;

    SetCountRunnable(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public final void run() {
        activity.brokerNumText.setText(""+count);
        activity.lastBrokerCount = count;
        ResponseActivity21.clearFirstCountPending(activity, false);
    }

}
