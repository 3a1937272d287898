/*
 * Message handler for the pay screen. what 1 carries a payment URL in obj and opens the payment
 * web screen with it; what 2 hides progress and shows a network error toast. Both close the pay
 * screen, and other codes are ignored.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler
{
  final PayActivity activity;

  PayHandler(PayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1:
    {
      // obj must be a String for code 1, or the cast throws.
      String str = (String)msg.obj;
      Intent localIntent = new Intent(this.activity, PayWebActivity.class);
      localIntent.putExtra("pay_rul_key", str);
      this.activity.startActivity(localIntent);
      this.activity.finish();
      break;
    }
    case 2:
      this.activity.showProgress(false);
      this.activity.toast("请求网络错误！");
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
