package com.oblalor.im.activity;

import android.view.View;

final class ChatShowTradeTask implements Runnable {
    final IMChatRoomActivity activity;

    ChatShowTradeTask(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void run() {
        // As a Runnable it can be posted to the UI thread.
        this.activity.rightButtonView.setVisibility(View.VISIBLE);
    }
}
