/*
 * Handles the result of one photo upload and, in batch mode, starts the next one. A successful
 * result gives the photo at position its server url, and success or failure is reported to the
 * activity's handler as message 50 or 52. With continueUpload set, the shared activity counter
 * moves past photos that already have a url, and uploadPhoto is called for the next photo with the
 * same key and flag. When no photo is left, uploader.active is cleared and message 53 ends the
 * batch.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.camera.UploadCallback;
import com.oblalor.android.camera.UploadResult;
import com.oblalor.android.template.data.GalleryEntity;

final class PhoneUploadCameraCallback
    implements UploadCallback
{

    PhoneUploadCameraCallback(PhoneUploadPhotoActivity activity, Integer position, boolean continueUpload, String uploadKey)
    {
        this.activity = activity;
        this.position = position;
        this.continueUpload = continueUpload;
        this.uploadKey = uploadKey;
    }

    @Override
    public final void onResult(UploadResult uploadResult)
    {
        // Success needs a non-null response, a "status" that parseIntSafe turns into 0 and a
        // non-empty "data" string, which becomes the photo's url.
        if (uploadResult.response != null && this.activity.parseIntSafe((String)uploadResult.response.get("status")) == 0 &&
            !TextUtils.isEmpty((CharSequence)uploadResult.response.get("data"))) {
            ((GalleryEntity)this.activity.photos.get(this.position)).isLocalImage = false;
            ((GalleryEntity)this.activity.photos.get(this.position)).url = (String)uploadResult.response.get("data");
            this.activity.handler.obtainMessage(50, this.position.intValue(), 100, null).sendToTarget();
        } else
        {
            this.activity.handler.obtainMessage(52, this.position.intValue(), 0, null).sendToTarget();
        }
        if (this.continueUpload)
        {
            PhoneUploadPhotoActivity photouploadhandler = this.activity;
            photouploadhandler.counter = 1 + photouploadhandler.counter;
            // Here counter is reset to 0, but when the scan below runs off the end it is left
            // equal to the list size.
            if (this.activity.counter >= this.activity.photos.size())
            {
                this.activity.counter = 0;
                this.activity.uploader.active = false;
                this.activity.handler.obtainMessage(53).sendToTarget();
            } else
            {
                // continue with the next photo that has not been uploaded yet
                while (this.activity.counter < this.activity.photos.size())
                {
                    // Example: with three photos and counter now 1, a url on photo 1 moves counter
                    // to 2; if photo 2 has no url it is uploaded and onResult returns with active
                    // still set.
                    if (TextUtils.isEmpty(((GalleryEntity)this.activity.photos.get(this.activity.counter)).url))
                    {
                        GalleryEntity attachment = (GalleryEntity)this.activity.photos.get(this.activity.counter);
                        this.activity.uploadPhoto(Integer.valueOf(this.activity.counter), attachment.uri, uploadKey, continueUpload);
                        return;
                    }
                    PhoneUploadPhotoActivity photouploadhandler1 = this.activity;
                    photouploadhandler1.counter = 1 + photouploadhandler1.counter;
                }

                // The loop only ends without returning once counter reaches the size, so this test
                // holds whenever it is reached.
                if (this.activity.counter >= this.activity.photos.size())
                {
                    this.activity.uploader.active = false;
                    this.activity.handler.obtainMessage(53).sendToTarget();
                }
            }
        } else
        {
            this.activity.uploader.active = false;
        }
    }

    final boolean continueUpload;
    final PhoneUploadPhotoActivity activity;
    final Integer position;
    final String uploadKey;
}
