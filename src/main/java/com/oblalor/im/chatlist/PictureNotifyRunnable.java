/*
 * Refreshes the chat list on the UI thread after PictureUploadCallback records a new upload
 * progress, so the picture row can redraw.
 */
package com.oblalor.im.chatlist;

final class PictureNotifyRunnable implements Runnable {
    final PictureUploadCallback pictureCallback;

    PictureNotifyRunnable(PictureUploadCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public final void run() {
        pictureCallback.adapter.notifyDataSetChanged();
    }
}
