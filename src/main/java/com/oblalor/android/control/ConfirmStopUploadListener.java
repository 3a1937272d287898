/*
 * Dialog button handler for agreeing to stop an active upload so a new photo can be picked; it
 * stops the upload and then launches the camera picker.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.camera.CameraPicker;

final class ConfirmStopUploadListener
  implements DialogInterface.OnClickListener
{
  final PhotoGridItemClickListener owner;

  ConfirmStopUploadListener(PhotoGridItemClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.cancelToast();
    if (this.owner.activity.uploader.active)
    {
      this.owner.activity.uploader.active = false;
      this.owner.activity.setButtonState(0);
    }
    Intent localIntent = new Intent(this.owner.activity, CameraPicker.class);
    // These are the same extras and request code 1 that PhotoGridItemClickListener sends when no
    // upload is running.
    localIntent.putExtra("photoRemain", this.owner.activity.photoLimit);
    localIntent.putExtra("photoCount", this.owner.activity.photos.size());
    this.owner.activity.startActivityForResult(localIntent, 1);
  }
}
