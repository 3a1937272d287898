package com.oblalor.android.control;

import android.content.DialogInterface;

final class ExitUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  ExitUploadDialogListener(PhoneUploadPhotoActivity paramPhoneUploadPhotoActivity)
  {
    this.activity = paramPhoneUploadPhotoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Leaves without touching the upload state, unlike the cancel listener.
    this.activity.cancelToast();
    this.activity.finish();
  }
}
