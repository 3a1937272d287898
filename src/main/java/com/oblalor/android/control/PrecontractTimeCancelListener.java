package com.oblalor.android.control;

import android.view.View;

/**
 * Click listener that closes the time picker dialog without applying anything.
 */
final class PrecontractTimeCancelListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractTimeCancelListener(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.timeDialog.dismiss();
  }
}
