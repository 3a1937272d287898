/*
 * Cancel listener for a dialog on the upload screen; it keeps a reference to the activity but does
 * nothing on cancel.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class UploadCancelListener
  implements DialogInterface.OnCancelListener
{
  final PhoneUploadPhotoActivity activity;

  UploadCancelListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
  }
}
