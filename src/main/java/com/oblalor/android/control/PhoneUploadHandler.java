/*
 * Applies upload and dialog events to the photo activity on the thread whose looper this handler
 * was created on. Message 49 starts a single upload on a PhoneUploadThread, which reads the
 * position and imageUri fields kept here. Messages 50, 52 and 53 come back from
 * PhoneUploadCameraCallback to update a row's checked state and progress, or to end the batch. The
 * remaining codes show toasts, dialogs or the exit prompt, and unknown codes are ignored.
 */
package com.oblalor.android.control;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.template.data.GalleryEntity;

final class PhoneUploadHandler extends Handler
{
    PhoneUploadHandler(PhoneUploadPhotoActivity activity)
    {
        this.position = Integer.valueOf(0);
        this.imageUri = null;
        this.progress = 0;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 49:
            // These fields are set before the active check, and the upload thread reads them when
            // it runs rather than taking them from the message.
            this.position = Integer.valueOf(msg.arg1);
            this.imageUri = ((Uri)msg.obj);
            if (msg.obj != null)
            {
                // uploader.active allows one upload at a time; while it is set, a new request only
                // shows a toast and starts nothing.
                if (!this.activity.uploader.active)
                {
                    this.activity.photoAdapter.setChecked(this.position, Boolean.valueOf(true), Boolean.valueOf(true));
                    this.activity.uploader.active = true;
                    new PhoneUploadThread(this).start();
                } else {
                    this.activity.toast("其他图片正在上传");
                }
            }
            break;
        case 50:
            this.position = Integer.valueOf(msg.arg1);
            this.progress = msg.arg2;
            // A progress report for an unchecked row checks it first, so the progress is drawn on
            // a selected item.
            if (!((Boolean)this.activity.photoAdapter.checkedStates.get(this.position)).booleanValue()) {
                this.activity.photoAdapter.setChecked(this.position, Boolean.valueOf(true), Boolean.valueOf(true));
            }
            this.activity.photoAdapter.setProgress(this.position, this.progress);
            break;
        case 53:
            this.activity.uploader.active = false;
            this.activity.setButtonState(2);
            break;
        case 51:
            if (!this.activity.isFinishing())
                this.activity.toast(String.valueOf(msg.obj));
            break;
        case 52:
            this.position = Integer.valueOf(msg.arg1);

            // On failure a photo without a url is unchecked and reset to 0, while one that already
            // has a url keeps or regains progress 100.
            if (TextUtils.isEmpty(((GalleryEntity)this.activity.photos.get(this.position)).url))
            {
                this.activity.photoAdapter.setChecked(this.position, Boolean.valueOf(false), Boolean.valueOf(true));
                this.activity.photoAdapter.setProgress(this.position, 0);
            } else if (((Integer)this.activity.photoAdapter.progressMap.get(this.position)).intValue() != 100) {
                this.activity.photoAdapter.setProgress(this.position, 100);
            }
            break;
        case 68:
            this.activity.showRetryDialog(this.activity.retryListener);
            break;
        case 67:
            this.activity.showDialog(this.activity.confirmListener);
            break;
        case 64:
            if (!this.activity.isFinishing()) {
                this.activity.showAlertDialog(String.valueOf(msg.obj));
            }
            break;
        case 66:
            this.activity.showDialog(this.activity.retryListener);
            break;
        case 65:
            this.activity.confirmExit();
            break;
        }
    }

    final PhoneUploadPhotoActivity activity;
    Uri imageUri;
    Integer position;
    int progress;
}
