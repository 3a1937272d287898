/*
 * Closes the precontract time dialog when its cancel button is tapped, leaving every time value
 * unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractTimeCancelListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractTimeCancelListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.timeDialog.dismiss();
  }
}
