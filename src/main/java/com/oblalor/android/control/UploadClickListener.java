/*
 * Click handler that asks the upload screen to confirm leaving, through its confirmExit method, on
 * any click.
 */
package com.oblalor.android.control;

import android.view.View;

final class UploadClickListener
  implements View.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  UploadClickListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.confirmExit();
  }
}
