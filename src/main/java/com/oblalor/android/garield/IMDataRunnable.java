/*
 * Appends incoming IM data to the chat room only when it equals the activity's current talkData;
 * null data or data for another conversation is dropped.
 */
package com.oblalor.android.garield;

import com.oblalor.android.exwebim.data.IMData;

final class IMDataRunnable implements Runnable {
    final ExImChatRoomActivity activity;
    final IMData data;

    IMDataRunnable(ExImChatRoomActivity activity, IMData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        if (this.data != null && this.data.equals(this.activity.talkData)) {
            this.activity.appendIncomingData(this.data);
        }
    }
}
