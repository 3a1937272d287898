/*
 * Receives the result of a picture upload for one chat message. On success it stores the resolved
 * network address on the picture message and, on the UI thread, continues the send through
 * PictureSendSuccessTask. On failure it marks the picture failed, refreshes the list and reports
 * the message as failed.
 */
package com.oblalor.im.activity;

import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.net.UploadListener;
import com.oblalor.net.UploadHelper;

final class PictureSendCallback implements UploadListener {
    final IMPictureMsg pictureMsg;
    final ExIMMsg message;
    final IMChatRoomActivity activity;

    PictureSendCallback(IMChatRoomActivity imChatRoomActivity, IMPictureMsg iMPictureMsg, ExIMMsg exIMMsg) {
        this.activity = imChatRoomActivity;
        this.pictureMsg = iMPictureMsg;
        this.message = exIMMsg;
    }

    @Override
    public final void onSuccess(String str) {
        // The address is set before the task is queued, so the task can send a message that
        // already holds its picture link.
        this.pictureMsg.mPicNetSrc = UploadHelper.resolveUrl(str);
        this.activity.runOnUiThread(new PictureSendSuccessTask(this));
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onFailure() {
        // Both flags change before the refresh is queued, so the redrawn row shows the failed
        // state.
        this.pictureMsg.isSendFailed = true;
        this.pictureMsg.isStartSend = false;
        this.activity.runOnUiThread(new PictureSendFailTask(this));
        // Unlike the refresh, this call is made directly on the callback's own thread.
        this.activity.onMessageSendFailed(this.message);
    }
}
