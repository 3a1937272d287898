/*
 * Keeps the activity's repeatMode in step with a checkbox: checked sets 1 and unchecked sets 0.
 * PrecontractSubmitListener later sends this value with the times. Each change also logs a named
 * event tagged with the subcategory id and tracks a numeric event through the application's event
 * manager.
 */
package com.oblalor.android.control;

import android.widget.CompoundButton;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class PrecontractRepeatCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PrecontractRefreshActivity activity;

  PrecontractRepeatCheckListener(PrecontractRefreshActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.activity.repeatMode = 1;
      // Concatenating with an empty string turns the subcategory id into text for the event.
      DensityUtil2.onEvent("refresh_bn_repeat", "category", "" + this.activity.subcategoryId);
      GJApplication.getEventManager().trackEvent(794);
    }
    else
    {
      this.activity.repeatMode = 0;
      DensityUtil2.onEvent("refresh_bn_cancelrepeat", "category", "" + this.activity.subcategoryId);
      GJApplication.getEventManager().trackEvent(795);
    }
  }
}
