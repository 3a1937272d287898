/*
 * Long-click handler for the chat room; returning false leaves the event unconsumed, so any other
 * long-click handling still runs.
 */
package com.oblalor.im.activity;

import android.view.View;

/**
 * 长按事件
 * 
 */
final class ChatLongClickListener implements View.OnLongClickListener {

    final IMChatRoomActivity activity;

    ChatLongClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {

        return false;
    }
}
