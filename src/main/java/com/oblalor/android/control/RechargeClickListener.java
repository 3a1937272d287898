/*
 * Click handler for the recharge button that checks the entered amount before opening the payment
 * web screen. An empty field, or an amount the pay screen rejects, shows a message in the hint
 * view and stops. A valid amount is passed exactly as typed, with pay type 0.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;

final class RechargeClickListener
  implements View.OnClickListener
{
  final PayActivity activity;
  final EditText input;
  final TextView hint;

  RechargeClickListener(PayActivity activity, EditText input, TextView hint)
  {
    this.activity = activity;
    this.input = input;
    this.hint = hint;
  }

  @Override
  public final void onClick(View view)
  {
    GJApplication.getEventManager().trackEvent(721);
    String str = this.input.getText().toString();
    if ((str != null) && (!str.equals("")))
    {
      // Validation is left to isAmountValid; an empty field never reaches it.
      if (!this.activity.isAmountValid(str))
      {
        this.hint.setText("充值金额必须为大于0的有效数字");
        this.hint.setVisibility(View.VISIBLE);
        return;
      }
      Intent localIntent = new Intent(this.activity, PayWebActivity.class);
      localIntent.putExtra("pay_money_key", str);
      localIntent.putExtra("pay_type_key", 0);
      // After a valid submission the recharge tip view is hidden; the hint view is left as it was.
      this.activity.startActivity(localIntent);
      ((TextView)this.activity.findViewById(IdRes.rechargeTip)).setVisibility(View.GONE);
      return;
    }
    this.hint.setText("充值金额没有填写");
    this.hint.setVisibility(View.VISIBLE);
  }
}
