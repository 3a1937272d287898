package com.oblalor.android.control;

import android.os.Process;
import android.text.TextUtils;

import com.oblalor.android.template.data.GalleryEntity;

final class PhotoUploadThread extends Thread
{
  final PhoneUploadPhotoActivity activity;

  PhotoUploadThread(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The lowest thread priority keeps the upload from competing with the UI thread.
    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
    // start uploading the first photo that has not been uploaded yet
    for (int i = 0; i < this.activity.photos.size(); i++)
      if (TextUtils.isEmpty(((GalleryEntity)this.activity.photos.get(i)).url))
      {
        // A photo with an empty filePath counts as not uploaded. Only that one photo is started,
        // and nothing happens if every photo has a filePath.
        this.activity.counter = i;
        this.activity.uploader.active = true;
        this.activity.uploadPhoto(Integer.valueOf(this.activity.counter), ((GalleryEntity)this.activity.photos.get(this.activity.counter)).uri, this.activity.verifyCode, true);
        break;
      }
  }
}
