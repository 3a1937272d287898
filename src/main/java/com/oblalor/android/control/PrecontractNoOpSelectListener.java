/*
 * Item-selection listener whose callbacks are both empty. Selecting or clearing an item in the
 * attached AdapterView triggers nothing from this class.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractNoOpSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final PrecontractRefreshActivity activity;

  PrecontractNoOpSelectListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
