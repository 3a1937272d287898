/*
 * Opens the chat room's trade record screen on click, but only while the app-wide tradeEnabled
 * flag is set.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.GJApplication;

final class ChatRoomTradeClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    ChatRoomTradeClickListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        // With the flag off, the click does nothing.
        if (GJApplication.tradeEnabled) {
            IMChatRoomActivity.openTradeRecord(activity);
        }
    }
}
