/*
 * Runs on the UI thread after a picture upload succeeds. It clears the picture's sending flag,
 * redraws the list if an adapter exists, and then sends the talk data for the message.
 */
package com.oblalor.im.activity;

final class PictureSendSuccessTask implements Runnable {
    final PictureSendCallback callback;

    PictureSendSuccessTask(PictureSendCallback pictureSendCallback) {
        this.callback = pictureSendCallback;
    }

    @Override
    public final void run() {
        this.callback.pictureMsg.isStartSend = false;
        if (this.callback.activity.messageAdapter != null) {
            this.callback.activity.messageAdapter.notifyDataSetChanged();
        }
        // This is reached whether or not the adapter exists, so the message is sent either way.
        this.callback.activity.sendTalkData(this.callback.message);
    }
}
