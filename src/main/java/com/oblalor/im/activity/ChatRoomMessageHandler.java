/*
 * A Handler that refreshes the chat room's message list when it receives message code 4103 or 4104
 * and ignores every other code.
 */
package com.oblalor.im.activity;

import android.os.Handler;
import android.os.Message;

final class ChatRoomMessageHandler extends Handler {
    final IMChatRoomActivity activity;

    ChatRoomMessageHandler(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    /**
     * Overriding dispatchMessage handles each message here directly, instead of going through a
     * callback or handleMessage.
     */
    @Override
    public final void dispatchMessage(Message message) {
        // Both codes do the same thing, and a null adapter, which is not yet built, is skipped.
        switch (message.what) {
            case 4103:
                if (this.activity.messageAdapter != null) {
                    this.activity.messageAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 4104:
                if (this.activity.messageAdapter != null) {
                    this.activity.messageAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
