/*
 * Upload listener for a resent picture. On success it stores the returned URL on the message and
 * then sends it. On progress it stores the value and refreshes the list. On failure it does
 * nothing, which leaves the message as it was.
 */
package com.oblalor.im.chatlist;

import com.oblalor.im.data.IMPictureMsg;
import com.oblalor.im.net.UploadListener;

final class PictureUploadCallback implements UploadListener {
    final ChatMessageAdapter adapter;
    final IMPictureMsg picMessage;

    PictureUploadCallback(ChatMessageAdapter adapter, IMPictureMsg picMessage) {
        this.adapter = adapter;
        this.picMessage = picMessage;
    }

    @Override
    public final void onSuccess(String resultUrl) {
        picMessage.mPicNetSrc = resultUrl;
        // runOnUiThread keeps the send on the main thread whichever thread the uploader reports
        // from. The URL is set first, so the sent message carries it.
        adapter.chatActivity.runOnUiThread(new PictureSendRunnable(this));
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onProgress(int loaded) {
        picMessage.progress = loaded;
        adapter.chatActivity.runOnUiThread(new PictureNotifyRunnable(this));
    }
}
