/*
 * Click handler that asks the pay explanation screen to show its call dialog on any tap of its
 * view.
 */
package com.oblalor.android.control;

import android.view.View;

final class ExplainClickListener
  implements View.OnClickListener
{
  final PayExplainActivity activity;

  ExplainClickListener(PayExplainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.showCallDialog();
  }
}
