/*
 * Dialog button handler on a detail screen that opens the phone credit screen for a result under
 * request code 7, which reaches the detail activity's result callback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

final class CreditDialogListener
  implements DialogInterface.OnClickListener
{
  final BaseDetailActivity activity;

  CreditDialogListener(BaseDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent localIntent = new Intent(this.activity, PhoneCreditActivity.class);
    this.activity.startActivityForResult(localIntent, 7);
  }
}
