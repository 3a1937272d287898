package com.oblalor.android.garield.searchroom;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final ResponseActivity activity;

  RetryClickListener(ResponseActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The whole retry is left to the activity's retryRequest.
    this.activity.retryRequest();
  }
}
