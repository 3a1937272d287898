/*
 * Click handler on the pay screen that records an analytics event and opens the pay explanation
 * screen, with no extras and without waiting for a result.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class PayExplainClickListener
  implements View.OnClickListener
{
  final PayActivity activity;

  PayExplainClickListener(PayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    GJApplication.getEventManager().trackEvent(720);
    Intent localIntent = new Intent(this.activity, PayExplainActivity.class);
    this.activity.startActivity(localIntent);
  }
}
