/*
 * Removes the message at a stored list position in four steps: list removal, list refresh,
 * database removal by table id, then a call to the chat room. This is the remove button of the
 * text-message dialog.
 */
package com.oblalor.im.chatlist;

import android.view.View;

import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.im.data.IMMessage;

final class RemoveMsgClickListener implements View.OnClickListener {
    final int position;
    final ChatMessageAdapter adapter;

    RemoveMsgClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Skips silently when the list is null or the position is no longer inside it.
        if (adapter.messages != null && position < adapter.messages.size()) {
            IMMessage msg = (IMMessage) adapter.messages.remove(position);
            adapter.notifyDataSetChanged();
            ImDataManager.getInstance().removeMsg(msg.imChatTableId, msg, adapter.chatActivity);
            adapter.chatActivity.onMessageDeleted(msg);
        }
    }
}
