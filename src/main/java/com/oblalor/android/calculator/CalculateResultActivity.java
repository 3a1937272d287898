package com.oblalor.android.calculator;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;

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
        if (info.loanType != CalculateInfo.LoanType.COMPOSITION_LOAN) {
            text.append("房款总额：").append(info.totalPrice).append("\n首期付款：").append(info.firstPayment).append('\n');
        }
        text.append("贷款总额：").append(info.totalLoan)
                .append("\n还款总额：").append(info.totalPayment)
                .append("\n支付利息：").append(info.interestPayment)
                .append("\n贷款月数：").append(info.months).append('\n');
        if (info.wayPayment == CalculateInfo.WayPayment.WAY_EQ_COST) {
            text.append("首月还款：").append(info.paymentAtFirstMonth).append("\n末月还款：").append(info.paymentAtLastMonth);
        } else {
            text.append("月均还款：").append(info.paymentAMonth);
        }
        TextView view = new TextView(this);
        BuiltLook.text(view).setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "计算结果");
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
