package com.oblalor.android.control;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

/** Pay for a refresh package from the account balance; the pay button opens the web pay page. */
public class PayBalanceActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPayBalance);
        ((TextView) findViewById(IdRes.order_amount_text)).setText("账户余额：" + getIntent().getStringExtra("balance") + "元");
        findViewById(IdRes.pay_button).setOnClickListener(new PayBalanceClickListener(this, getIntent().getStringExtra("url")));
    }
}
