/*
 * Starts the device camera's image-capture screen when its view is clicked, so the chat room can
 * get a photo back.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.view.View;

final class ChatRoomCameraListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    ChatRoomCameraListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The result returns to the activity's onActivityResult with request code 3, which tells
        // it apart from its other requests.
        this.activity.startActivityForResult(intent, 3);
    }
}
