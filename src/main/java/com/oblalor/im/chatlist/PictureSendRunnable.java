/*
 * Sends a picture message through the chat room once its upload has succeeded;
 * PictureUploadCallback posts it to the UI thread.
 */
package com.oblalor.im.chatlist;

final class PictureSendRunnable implements Runnable {
    final PictureUploadCallback pictureCallback;

    PictureSendRunnable(PictureUploadCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public final void run() {
        pictureCallback.adapter.chatActivity.sendNewMessage(pictureCallback.picMessage);
    }
}
