package com.oblalor.android.control;

import android.view.View;

final class ExplainClickListener
  implements View.OnClickListener
{
  final PayExplainActivity activity;

  ExplainClickListener(PayExplainActivity paramPayExplainActivity)
  {
    this.activity = paramPayExplainActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Forwards the click to the activity and ignores which view was clicked.
    this.activity.showCallDialog();
  }
}
