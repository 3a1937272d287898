/*
 * Runnable that animates a new broker count on ResponseActivity21 and shows a green hint built
 * from that count.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.R;

/**
 * 设置经纪人数量
 *
 */
class AgentCountRunnable implements Runnable {

    final int count;
    final ResponseActivity21 activity;

    AgentCountRunnable(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public final void run() {
        ResponseActivity21.animateBrokerCount(activity, count);
        activity.showSuccessHint("已有" + count + "位经纪人应答您的需求", R.color.g_green);
        // Stored last, so the field holds the count that was just animated and announced.
        activity.lastBrokerCount = count;
    }

}
