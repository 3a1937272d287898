/*
 * Click listener that calls refresh on the held ResponseActivity21; the clicked view is ignored.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class ResponseRetryClickListener
  implements View.OnClickListener
{
  final ResponseActivity21 activity;

  ResponseRetryClickListener(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.refresh();
  }
}
