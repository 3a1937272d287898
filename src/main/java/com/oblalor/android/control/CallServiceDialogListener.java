/*
 * Dialog button handler that asks the pay explanation screen to dial its fixed service number,
 * whichever button or dialog fired it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CallServiceDialogListener
  implements DialogInterface.OnClickListener
{
  final PayExplainActivity activity;

  CallServiceDialogListener(PayExplainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.dial("010-12345678");
  }
}
