package com.oblalor.im.chatlist;

/**
 * Sends the picture message on the UI thread after its upload has succeeded.
 */
final class PictureRefreshRunnable implements Runnable {
    final PictureUploadCallback pictureCallback;

    PictureRefreshRunnable(PictureUploadCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public final void run() {
        pictureCallback.adapter.chatActivity.sendNewMessage(pictureCallback.picMessage);
    }
}
