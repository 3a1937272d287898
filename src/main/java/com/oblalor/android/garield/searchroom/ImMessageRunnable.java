/*
 * Runnable applying an incoming IM message on ResponseActivity21: when the message's post ID
 * equals the current request ID, the broker count is recomputed from countTalkRequests and passed
 * to updateBrokerCount; other messages change nothing.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.exwebim.data.IMData;

/**
 * 接收到im消息
 *
 */
class ImMessageRunnable implements Runnable {

    final IMData data;

    final ResponseActivity21 activity;

    ImMessageRunnable(ResponseActivity21 activity, IMData data) {
        this.activity = activity;
        this.data = data;
    }

    public final void run() {
        boolean isThisSubscription = activity.request != null ? data.post.postId.equals(activity.request.requestId) : false;
        if (isThisSubscription) {
            ResponseActivity21.updateBrokerCount(activity, activity.countTalkRequests());
        }
    }

}
