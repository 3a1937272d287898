/*
 * Shows the figures of one finished loan calculation as plain text under a title, in a scrolling
 * view. The CalculateInfo is fetched by the intent's key; when there is no result, or after an
 * unexpected stop, the screen closes at once.
 */
package com.oblalor.android.calculator;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;

import java.util.Locale;

/**
 * Result of a loan calculation; the CalculateInfo comes through DataCore under "RESULT_KEY".
 */
public class CalculateResultActivity extends GJLifeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalculateInfo info = (CalculateInfo) DataCore.get(getIntent().getStringExtra("RESULT_KEY"), true);
        if (mApplicationStopedUnexpectedly || info == null) {
            finish();
            return;
        }
        StringBuilder text = new StringBuilder();
        // The price and down-payment lines are shown for every loan type except COMPOSITION_LOAN.
        if (info.loanType != CalculateInfo.LoanType.COMPOSITION_LOAN) {
            text.append("房款总额：").append(wan(info.totalPrice)).append("\n首期付款：").append(wan(info.firstPayment)).append('\n');
        }
        text.append("贷款总额：").append(wan(info.totalLoan))
                .append("\n还款总额：").append(wan(info.totalPayment))
                .append("\n支付利息：").append(wan(info.interestPayment))
                .append("\n贷款月数：").append(info.months).append("个月\n");
        // WAY_EQ_COST gets first-month and last-month amounts; any other way of payment gets one
        // monthly figure.
        if (info.wayPayment == CalculateInfo.WayPayment.WAY_EQ_COST) {
            text.append("首月还款：").append(wan(info.paymentAtFirstMonth)).append("\n末月还款：").append(wan(info.paymentAtLastMonth));
        } else {
            text.append("月均还款：").append(wan(info.paymentAMonth));
        }
        TextView view = new TextView(this);
        BuiltLook.text(view).setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "计算结果");
        // Height 0 with weight 1 lets the scroll view fill the space left under the title.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** An amount in 万元, the unit the calculator takes, rounded to two places. */
    private static String wan(float amount) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is; for
        // example, 1.5f gives "1.50万元".
        return String.format(Locale.US, "%.2f万元", amount);
    }
}
