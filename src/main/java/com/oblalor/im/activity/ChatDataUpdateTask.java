/*
 * Runs on the UI thread after a chat send response arrives, and submits the message data as a
 * "user" transaction while the activity's hasVoiceSent flag is false.
 */
package com.oblalor.im.activity;

import com.oblalor.android.exwebim.data.IMData;

final class ChatDataUpdateTask implements Runnable {
    final IMData data;
    final ChatSendResponseHandler handler;

    ChatDataUpdateTask(ChatSendResponseHandler chatSendResponseHandler, IMData iMData) {
        this.handler = chatSendResponseHandler;
        this.data = iMData;
    }

    @Override
    public final void run() {
        // The flag is set before submitTransaction, so later tasks skip the submit while it stays
        // true.
        if (!this.handler.activity.hasVoiceSent) {
            this.handler.activity.hasVoiceSent = true;
            this.handler.activity.submitTransaction(this.data, "user");
        }
    }
}
