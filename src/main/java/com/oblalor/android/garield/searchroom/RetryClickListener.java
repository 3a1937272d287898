/*
 * Click listener that calls retryRequest on the held ResponseActivity; the clicked view is not
 * used.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final ResponseActivity activity;

  RetryClickListener(ResponseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.retryRequest();
  }
}
