/*
 * Runs on the UI thread after a picture upload fails and redraws the message list, skipping the
 * redraw when the activity has no adapter yet.
 */
package com.oblalor.im.activity;

final class PictureSendFailTask implements Runnable {
    final PictureSendCallback callback;

    PictureSendFailTask(PictureSendCallback pictureSendCallback) {
        this.callback = pictureSendCallback;
    }

    @Override
    public final void run() {
        if (this.callback.activity.messageAdapter != null) {
            this.callback.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
