/*
 * Recharge screen. RechargeClickListener gets the amount field and the error text view, and the
 * tip view gets a PayExplainClickListener. showProgress and isAmountValid are the helpers those
 * listeners can call.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

/** Recharge of the account balance: enter an amount, then pay on the web pay page. */
public class PayActivity extends GJLifeActivity {

    Handler handler = new PayHandler(this);
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPay);
        progressView = findViewById(IdRes.loading_view);
        EditText input = (EditText) findViewById(IdRes.search_edit);
        TextView hint = (TextView) findViewById(IdRes.error_text);
        findViewById(IdRes.pay_button).setOnClickListener(new RechargeClickListener(this, input, hint));
        findViewById(IdRes.rechargeTip).setOnClickListener(new PayExplainClickListener(this));
    }

    final void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 金额须为大于 0 的数字 */
    final boolean isAmountValid(String amount) {
        try {
            // Only strictly positive numbers pass. "12.5" gives true, "0" and "-3" give false, and
            // "abc" throws and gives false.
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
