/*
 * Adds one incoming IMData item to the chat room through appendIncomingData, as a Runnable that
 * can be run later on the UI thread.
 */
package com.oblalor.im.activity;

import com.oblalor.android.exwebim.data.IMData;

final class ChatRoomDisplayTask implements Runnable {
    final IMData data;
    final IMChatRoomActivity activity;

    ChatRoomDisplayTask(IMChatRoomActivity imChatRoomActivity, IMData iMData) {
        this.activity = imChatRoomActivity;
        this.data = iMData;
    }

    @Override
    public final void run() {
        // The task may run after the activity has begun closing, so a finishing activity or a null
        // item is skipped.
        if (!this.activity.isFinishing() && this.data != null) {
            this.activity.appendIncomingData(this.data);
        }
    }
}
