package com.oblalor.android.control;

import android.view.View;

final class UploadClickListener
  implements View.OnClickListener
{
  final PhoneUploadPhotoActivity activity;

  UploadClickListener(PhoneUploadPhotoActivity paramPhoneUploadPhotoActivity)
  {
    this.activity = paramPhoneUploadPhotoActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The click asks for confirmation instead of leaving at once.
    this.activity.confirmExit();
  }
}
