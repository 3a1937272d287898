/*
 * Receives the result of a voice upload for one chat message. On success it stores the resolved
 * address as the voice message's source and continues the send on the UI thread. On failure it
 * marks the voice message failed, queues a list refresh and reports the message as failed.
 */
package com.oblalor.im.activity;

import com.oblalor.im.data.ExIMMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.net.UploadListener;
import com.oblalor.net.UploadHelper;

final class VoiceSendCallback implements UploadListener {
    final IMVoiceMsg voiceMsg;
    final ExIMMsg message;
    final IMChatRoomActivity activity;

    VoiceSendCallback(IMChatRoomActivity imChatRoomActivity, IMVoiceMsg iMVoiceMsg, ExIMMsg exIMMsg) {
        this.activity = imChatRoomActivity;
        this.voiceMsg = iMVoiceMsg;
        this.message = exIMMsg;
    }

    @Override
    public final void onSuccess(String str) {
        // The source is set before the task is queued, so the message sent afterward carries the
        // upload address.
        this.voiceMsg.mSrc = UploadHelper.resolveUrl(str);
        this.activity.runOnUiThread(new VoiceSendSuccessTask(this));
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onFailure() {
        // The flags change first, so the refreshed row shows the failed state.
        this.voiceMsg.isSendFailed = true;
        this.voiceMsg.isStartSend = false;
        this.activity.runOnUiThread(new VoiceSendFailTask(this));
        this.activity.onMessageSendFailed(this.message);
    }
}
