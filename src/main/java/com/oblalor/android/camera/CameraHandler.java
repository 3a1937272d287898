package com.oblalor.android.camera;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the picture of CameraPicker when the delayed TAKE_PHOTO message (555) arrives.
 */
final class CameraHandler extends Handler {
    final CameraPicker activity;

    CameraHandler(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 555 && !activity.destroyed && activity.previewer != null) {
            activity.previewer.takePicture();
        }
    }
}
