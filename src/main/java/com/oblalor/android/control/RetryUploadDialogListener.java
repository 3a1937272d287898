package com.oblalor.android.control;

import android.content.DialogInterface;

final class RetryUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  RetryUploadDialogListener(PhoneUploadPhotoActivity paramPhoneUploadPhotoActivity)
  {
    this.activity = paramPhoneUploadPhotoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Whichever button index is passed, retry calls uploadCode again.
    this.activity.uploadCode();
  }
}
