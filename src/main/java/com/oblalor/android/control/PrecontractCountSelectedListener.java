/*
 * Records the spinner position chosen on the precontract refresh screen as the activity's interval
 * count.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractCountSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final PrecontractRefreshActivity activity;

  PrecontractCountSelectedListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // The zero-based position is stored unchanged, so the first entry gives 0; clearing the
    // selection keeps the last value.
    this.activity.intervalCount = position;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
