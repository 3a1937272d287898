package com.oblalor.android.control;

import android.content.DialogInterface;

final class CancelUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  CancelUploadDialogListener(PhoneUploadPhotoActivity paramPhoneUploadPhotoActivity)
  {
    this.activity = paramPhoneUploadPhotoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.cancelToast();
    // Clears the uploading flag before finishing, so the upload counts as stopped.
    this.activity.uploader.active = false;
    this.activity.finish();
  }
}
