package com.oblalor.im.activity;

final class PictureSendSuccessTask implements Runnable {
    final PictureSendCallback callback;

    PictureSendSuccessTask(PictureSendCallback pictureSendCallback) {
        this.callback = pictureSendCallback;
    }

    @Override
    public final void run() {
        this.callback.pictureMsg.isStartSend = false;
        if (this.callback.activity.adapter != null) {
            this.callback.activity.adapter.notifyDataSetChanged();
        }
        // Unlike the redraw, sending does not depend on the adapter and always happens.
        IMChatRoomActivity.sendMessage(this.callback.activity, this.callback.message);
    }
}
