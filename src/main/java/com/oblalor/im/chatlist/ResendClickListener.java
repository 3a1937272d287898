/*
 * Click handler for a failed message's failure icon. It asks the chat room to show a confirmation
 * dialog, with ResendConfirmListener on the confirm button and ResendCancelListener on the cancel
 * button. Both listeners read the message held here.
 */
package com.oblalor.im.chatlist;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.im.data.IMMessage;

final class ResendClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final IMMessage message;

    ResendClickListener(ChatMessageAdapter adapter, IMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        DialogInterface.OnClickListener confirmListener = new ResendConfirmListener(this);
        DialogInterface.OnClickListener cancelListener = new ResendCancelListener(this);
        adapter.chatActivity.showConfirmDialog("操作", "是否重新发送?", confirmListener, cancelListener);
    }
}
