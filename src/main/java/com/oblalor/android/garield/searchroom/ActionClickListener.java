/*
 * Click listener that passes every click to ResponseActivity21's static onSubscribeButtonClick for
 * the activity it holds. The clicked view is ignored.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  final ResponseActivity21 activity;

  ActionClickListener(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ResponseActivity21.onSubscribeButtonClick(this.activity);
  }
}
