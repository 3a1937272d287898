/*
 * Resends a failed message once the user confirms. Voice and picture messages are uploaded again
 * and then sent from their upload callbacks when the upload succeeds. Any other type is sent
 * straight through the chat room.
 */
package com.oblalor.im.chatlist;

import android.content.DialogInterface;

import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.net.ImageUploader;

final class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ResendClickListener resendClickListener;

    ResendConfirmListener(ResendClickListener resendClickListener) {
        this.resendClickListener = resendClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // type 2 is voice, type 4 is picture; both are uploaded before sending
        if (resendClickListener.message.mType == 2) {
            IMVoiceMsg voiceMsg = (IMVoiceMsg) resendClickListener.message;
            // The voice file is uploaded as AMR audio, and VoiceUploadCallback sends the message
            // only on success.
            ImageUploader.upload(voiceMsg.mVoiceFilePath, new VoiceUploadCallback(resendClickListener.adapter, voiceMsg), "audio/amr");
        } else if (resendClickListener.message.mType == 4) {
            IMPictureMsg picMessage = (IMPictureMsg) resendClickListener.message;
            ImageUploader.upload(picMessage.mPicFilePath, new PictureUploadCallback(resendClickListener.adapter, picMessage), "image/jpeg");
        } else {
            resendClickListener.adapter.chatActivity.sendNewMessage(resendClickListener.message);
        }
        // Runs right after upload or sendNewMessage returns, without waiting for the upload
        // callbacks.
        resendClickListener.message.reSendFailedMsg();
    }
}
