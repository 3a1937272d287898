/*
 * Runs uploadPhoto on a new thread with the handler's current position and imageUri, the
 * activity's verifyCode as key, and batch continuation off.
 */
package com.oblalor.android.control;

final class PhoneUploadThread extends Thread
{
    PhoneUploadThread(PhoneUploadHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        this.handler.activity.uploadPhoto(this.handler.position, this.handler.imageUri, this.handler.activity.verifyCode, false);
    }

    final PhoneUploadHandler handler;
}
