/*
 * Handles a tap on a message's resend control. It takes the message from the view's tag, marks it
 * for resend and sends message 4104 to the chat room's uiHandler; views without a tag are ignored.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.im.data.ExIMMsg;

/**
 * 重发消息的点击事件，标记消息为重发并通知界面刷新
 * 
 */
final class ResendClickListener implements View.OnClickListener {

    final IMChatRoomActivity activity;

    ResendClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ExIMMsg msg = (ExIMMsg) v.getTag();
        if (msg != null) {
            msg.isReSended = true;
            activity.uiHandler.sendEmptyMessage(4104);
        }
    }
}
