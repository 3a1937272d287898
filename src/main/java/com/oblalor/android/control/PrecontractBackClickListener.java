package com.oblalor.android.control;

import android.view.View;

/**
 * Click listener that behaves exactly like the back key for this activity.
 */
final class PrecontractBackClickListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractBackClickListener(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
