/*
 * Dialog button handler that calls the filter screen's subscribe method when the button it is
 * attached to is pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterCancelListener
  implements DialogInterface.OnClickListener
{
  final MoreFilterActivity activity;

  FilterCancelListener(MoreFilterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.subscribe();
  }
}
