/*
 * Click listener that makes the view it is attached to act like the back key, by calling the
 * activity's onBackPressed.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractBackClickListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractBackClickListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
