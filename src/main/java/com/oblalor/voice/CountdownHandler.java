/*
 * Refreshes the dialog's countdown text with the recorder's remaining seconds each time the
 * countdown thread posts a message. It runs on the looper of the thread that created the dialog.
 */
package com.oblalor.voice;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
    final RecordingDialog dialog;

    CountdownHandler(RecordingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        dialog.countText.setText("还有" + dialog.recorder.remainingSeconds + "秒录音时间");
    }
}
