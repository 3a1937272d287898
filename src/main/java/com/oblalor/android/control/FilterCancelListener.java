package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterCancelListener
  implements DialogInterface.OnClickListener
{
  final MoreFilterActivity activity;

  FilterCancelListener(MoreFilterActivity paramMoreFilterActivity)
  {
    this.activity = paramMoreFilterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Whichever button index is passed, this handler starts the subscription.
    this.activity.subscribe();
  }
}
