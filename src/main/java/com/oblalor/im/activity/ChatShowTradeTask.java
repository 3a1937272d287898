package com.oblalor.im.activity;

final class ChatShowTradeTask implements Runnable {
    final IMChatRoomActivity activity;

    ChatShowTradeTask(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE; as a Runnable it can be posted to the UI thread.
        this.activity.rightButtonView.setVisibility(0);
    }
}
