/*
 * Dialog button handler that cancels any pending toast and closes the upload photo screen, leaving
 * the uploader's active flag untouched.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ExitUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  ExitUploadDialogListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.cancelToast();
    this.activity.finish();
  }
}
