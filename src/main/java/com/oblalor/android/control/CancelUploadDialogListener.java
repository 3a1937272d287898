/*
 * Dialog button handler that cancels any pending toast, clears the uploader's active flag so the
 * upload counts as stopped, and closes the upload photo screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CancelUploadDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  CancelUploadDialogListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.cancelToast();
    this.activity.uploader.active = false;
    this.activity.finish();
  }
}
