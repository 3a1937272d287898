/*
 * Long-click handler for a whole message bubble that picks a dialog by message type. Text messages
 * get remove and copy buttons, and every other type gets a single delete button; each button acts
 * on the stored position.
 */
package com.oblalor.im.chatlist;

import android.view.View;

import com.oblalor.im.dialog.CommonDialog;

final class MessageLongClickListener implements View.OnLongClickListener {
    final int type;
    final int position;
    final ChatMessageAdapter adapter;

    MessageLongClickListener(ChatMessageAdapter adapter, int type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        CommonDialog itemDialog;
        // type 1 is a text message, which can also be copied
        if (type == 1) {
            itemDialog = new CommonDialog(adapter.mContext);
            // RemoveMsgClickListener performs the same removal steps as DeleteMsgClickListener, so
            // text messages and other messages are deleted the same way.
            RemoveMsgClickListener removeClick = new RemoveMsgClickListener(adapter, position);
            CopyTextClickListener copyClick = new CopyTextClickListener(adapter, position);
            itemDialog.showTwoButtonDialog(adapter.chatActivity.getPairUserName(), removeClick, copyClick);
            itemDialog.show();
        } else {
            itemDialog = new CommonDialog(adapter.mContext);
            DeleteMsgClickListener deleteClick = new DeleteMsgClickListener(adapter, position);
            itemDialog.showSingleButtonDialog(adapter.chatActivity.getPairUserName(), deleteClick);
            itemDialog.show();
        }
        // Returns false, so the long click is reported as not consumed.
        return false;
    }
}
