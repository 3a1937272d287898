package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

final class CreditDialogListener
  implements DialogInterface.OnClickListener
{
  final BaseDetailActivity activity;

  CreditDialogListener(BaseDetailActivity paramBaseDetailActivity)
  {
    this.activity = paramBaseDetailActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent(this.activity, PhoneCreditActivity.class);
    // Any button index opens the phone credit screen. Request code 7 lets BaseDetailActivity
    // recognise its result.
    this.activity.startActivityForResult(localIntent, 7);
  }
}
