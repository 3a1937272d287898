/*
 * Click listener that only calls the activity's loadSlots, so a click does exactly what that
 * method does.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractRefreshClickListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractRefreshClickListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.loadSlots();
  }
}
