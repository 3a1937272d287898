/*
 * Dismiss listener for a dialog on the upload screen; it holds the activity but takes no action on
 * dismiss.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class UploadDismissListener
  implements DialogInterface.OnDismissListener
{
  final PhoneUploadPhotoActivity activity;

  UploadDismissListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
  }
}
