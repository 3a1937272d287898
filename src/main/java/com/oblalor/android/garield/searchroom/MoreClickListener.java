/*
 * Records the "subscribe_detail_more_clk" event through DensityUtil2, then calls
 * ResponseActivity21's static nextPage for the held activity. The clicked view is not used.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class MoreClickListener
  implements View.OnClickListener
{
  final ResponseActivity21 activity;

  MoreClickListener(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DensityUtil2.onEvent("subscribe_detail_more_clk");
    ResponseActivity21.nextPage(this.activity);
  }
}
