/*
 * Hides the chat room's extra panel whenever the view it is attached to receives a touch event.
 */
package com.oblalor.im.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatRoomTouchListener implements View.OnTouchListener {
    final IMChatRoomActivity activity;

    ChatRoomTouchListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.hideMorePanel();
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling such as scrolling.
        return false;
    }
}
