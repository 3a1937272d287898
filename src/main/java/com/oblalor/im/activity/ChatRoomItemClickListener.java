/*
 * A list item-click listener bound to the chat room activity; its onItemClick takes no action for
 * any position or id.
 */
package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChatRoomItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    ChatRoomItemClickListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }
}
