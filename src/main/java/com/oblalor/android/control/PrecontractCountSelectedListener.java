package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the activity's spinnerSelection in step with the spinner.
 */
final class PrecontractCountSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final PrecontractRefreshActivity activity;

  PrecontractCountSelectedListener(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Stores the chosen position; onNothingSelected leaves the last stored value unchanged.
    this.activity.intervalCount = paramInt;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
