/*
 * Dialog button handler that calls the upload screen's uploadCode method again, whichever button
 * or dialog fired it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class RetryUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  RetryUploadDialogListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.uploadCode();
  }
}
