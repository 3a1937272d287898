package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener whose callbacks are both empty, so choosing or clearing an item changes
 * nothing.
 */
final class PrecontractNoOpSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final PrecontractRefreshActivity activity;

  PrecontractNoOpSelectListener(PrecontractRefreshActivity paramPrecontractRefreshActivity)
  {
    this.activity = paramPrecontractRefreshActivity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
