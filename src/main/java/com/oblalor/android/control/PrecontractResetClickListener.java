/*
 * Click listener that opens the activity's time picker dialog, passing 0 and 0 as its two numeric
 * arguments on every click.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractResetClickListener
  implements View.OnClickListener
{
  final PrecontractRefreshActivity activity;

  PrecontractResetClickListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    PrecontractRefreshActivity.showTimePickerDialog(this.activity, 0, 0);
  }
}
