package com.oblalor.im.chatlist;

/**
 * Sends the picture message on the UI thread after its upload has succeeded.
 */
final class PictureRefreshRunnable implements Runnable {
    final PictureDownloadCallback pictureCallback;

    PictureRefreshRunnable(PictureDownloadCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public final void run() {
        pictureCallback.adapter.chatActivity.sendNewMessage(pictureCallback.picMessage);
    }
}
