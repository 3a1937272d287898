/*
 * Applies one received IM message to the detail screen: the broker adapter and the room adapter
 * each take the message, and then the room section is updated from the new room data.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.exwebim.data.IMData;

class DetailRefreshRunnable implements Runnable {

    final IMData data;
    final ResponseDetailActivity activity;

    DetailRefreshRunnable(ResponseDetailActivity activity, IMData data) {
        this.activity = activity;
        this.data = data;
    }

    public final void run() {
        // 更新经纪人列表
        activity.brokerAdapter.onMessageReceived(data);
        activity.roomAdapter.addRoomMessage(data);
        activity.updateRoomSection();
    }

}
