/*
 * Click handler on the balance payment screen that records an analytics event and opens the
 * payment web screen for the stored URL, as pay type 2, for a result under request code 100.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class PayBalanceClickListener
  implements View.OnClickListener
{
  final PayBalanceActivity activity;
  final String url;

  PayBalanceClickListener(PayBalanceActivity activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(View view)
  {
    ClientApplication.getEventManager().trackEvent(902);
    Intent localIntent = new Intent(this.activity, PayWebActivity.class);
    // PayHandler uses this same key string to pass its URL to the web screen.
    localIntent.putExtra("pay_rul_key", this.url);
    localIntent.putExtra("pay_type_key", 2);
    this.activity.startActivityForResult(localIntent, 100);
  }
}
