package com.oblalor.android.garield.searchroom;

import android.view.View;

final class ResponseRetryClickListener
  implements View.OnClickListener
{
  final ResponseActivity21 activity;

  ResponseRetryClickListener(ResponseActivity21 paramResponseActivity)
  {
    this.activity = paramResponseActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Retry restarts the whole load through the activity's refresh.
    this.activity.refresh();
  }
}
