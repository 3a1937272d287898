/*
 * Drives the mortgage calculator. open starts it from the ActionLauncher shortcut and builds the
 * activity from the launched intent, and the button runs the calculation. A valid price starts
 * CalculateResultActivity, while an empty or lone-point price shows the input's error text and
 * starts nothing. The last test calls CalculatorUtil directly with a hand-filled CalculateInfo to
 * check the equal-principal first-month payment.
 */
package com.oblalor.android.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.comment.ActionLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** [life-17] The home shortcut opens the calculator; a loan's numbers show on the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CalculateActivityTest {

    private Activity open() {
        GJApplication.cachedObject = new Object();
        ActionLauncher.openCalculator(RuntimeEnvironment.getApplication(), 0);
        // The shortcut only starts an intent; the calculator screen itself is built from that
        // intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CalculateActivity.class, intent).setup().get();
    }

    private static EditText price(Activity a) {
        // The price field is a reused input component, so the EditText is found inside the
        // house_price view by its component id.
        return (EditText) a.findViewById(R.id.house_price).findViewById(R.id.ui_component_input);
    }

    // [life-17] mortgage calculator
    @Test
    public void commercialLoanShowsMonthlyPayment() {
        Activity a = open();
        price(a).setText("100");
        a.findViewById(R.id.ui_component_one_button).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        Activity r = Robolectric.buildActivity(CalculateResultActivity.class, result).setup().get();
        ViewGroup content = r.findViewById(android.R.id.content);
        // The summary text is the first child of the second child of the content view's root
        // layout.
        String text = ((TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getChildAt(0)).getText().toString();
        // 100 万元, 7 成, 20 年 at 6.55 %: 70 万元 borrowed, about 0.524 万元 a month, shown in the input's units.
        assertTrue(text, text.contains("贷款总额：70.00万元") && text.contains("贷款月数：240个月") && text.contains("月均还款：0.52万元"));
    }

    @Test
    public void emptyPriceShowsErrorAndStays() {
        Activity a = open();
        a.findViewById(R.id.ui_component_one_button).performClick();
        // No started activity means the calculation stopped at validation.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.house_price).findViewById(R.id.ui_component_error_text).getVisibility());
    }

    // [life-17] a lone decimal point in the fund loan's price shows the error instead of crashing
    @Test
    public void fundLoanLonePointShowsError() {
        Activity a = open();
        ViewGroup content = a.findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        // The tab clicked just before switches to the fund loan; running the main looper lets that
        // switch finish before the price is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        price(a).setText(".");
        a.findViewById(R.id.ui_component_one_button).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.house_price).findViewById(R.id.ui_component_error_text).getVisibility());
    }

    // [life-17] equal principal: the first month pays interest on the whole loan, alone or combined
    @Test
    public void equalPrincipalFirstMonthChargesInterestOnWholeLoan() {
        CalculateInfo c = new CalculateInfo();
        c.wayPayment = CalculateInfo.WayPayment.WAY_EQ_COST;
        c.wayCalculate = CalculateInfo.WayCalculate.WAY_TOTAL_COST;
        c.totalPrice = 120;
        c.rateLoanValue = c.rateBusinissLoan = 0.06f;
        c.rateFundLoan = 0.048f;
        // Monthly rates are the annual ones over 12: 0.06 / 12 = 0.005 for the business loan and
        // 0.048 / 12 = 0.004 for the fund loan, over 12 months.
        c.timesRatio = c.months = 12;
        // 120 / 12 + 120 * 0.005
        assertEquals(10.6f, CalculatorUtil.businessOrFundCal(c).paymentAtFirstMonth, 1e-3f);
        // In the combined case the business part keeps 120 and the fund part adds 60 over the same
        // 12 months: 60 / 12 = 5 of principal plus 0.24 of interest.
        c.totalBusinissLoan = 120;
        c.totalFunLoan = 60;
        // (10 + 0.6) + (5 + 60 * 0.004)
        assertEquals(15.84f, CalculatorUtil.compositionCalc(c).paymentAtFirstMonth, 1e-3f);
    }
}
