/*
 * Tests for the recharge screen and the balance screen. They run against a stub server that is
 * started once for the class. Before building each screen, a test sets GJApplication.cachedObject
 * to a new non-null object. It then drives the views with typed text and clicks, and reads the
 * intents the screen starts from Robolectric's shadow. The pay-page test first fetches user 1001's
 * info, so the web page it opens can put that user id into its URL.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-39 and control-38: recharging the balance opens the web pay page with the amount; the balance page pays there too. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Assigned once in startServer and shared by every test in the class; the pay-page test reads
     * its base URL.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
    }

    @Test
    public void validAmountOpensWebPayInvalidDoesNot() {
        // A new non-null object is set before each screen is built, so the screen starts from a
        // populated cachedObject.
        GJApplication.cachedObject = new Object();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
        EditText amount = activity.findViewById(R.id.search_edit);
        amount.setText("0");
        activity.findViewById(R.id.pay_button).performClick();
        // An amount of 0 must start nothing, and getNextStartedActivity returns null when no
        // activity was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        amount.setText("50");
        activity.findViewById(R.id.pay_button).performClick();
        // The same screen with 50 typed now launches PayWebActivity, and the amount travels as the
        // string extra pay_money_key.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50", pay.getStringExtra("pay_money_key"));
    }

    // [control-39]
    @Test
    public void rechargeOpensTheUsersPayPageWithTheAmount() {
        boolean[] fetched = {false};
        // The callback writes into a one-element array because a lambda may only capture
        // effectively final locals.
        LoginHelper.getUserInfo("1001", result -> fetched[0] = result);
        // The fetch is asynchronous, so waitFor polls the flag; asserting its result makes a fetch
        // that never completes fail here.
        assertTrue(TestServer.waitFor(() -> fetched[0]));
        GJApplication.cachedObject = new Object();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("50");
        activity.findViewById(R.id.pay_button).performClick();
        // The intent PayActivity started is replayed into a real PayWebActivity so that its
        // WebView loads a page.
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = CategoryPostListActivityTest.find(page.getWindow().getDecorView(), WebView.class);
        // Worked example: user 1001 and typed amount 50 give the base URL plus
        // /billing/pay?user_id=1001&money=50, so both the fetched id and the amount must reach the
        // URL.
        assertEquals(server.getBaseUrl() + "/billing/pay?user_id=1001&money=50", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void balancePageShowsBalanceAndPaysOnTheWeb() {
        GJApplication.cachedObject = new Object();
        // The balance is passed as the string 12.0 and must appear unchanged inside the label; the
        // url extra is only forwarded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBalanceActivity.class)
                .putExtra("balance", "12.0").putExtra("url", "http://127.0.0.1/billing/pay?order_id=3");
        PayBalanceActivity activity = Robolectric.buildActivity(PayBalanceActivity.class, intent).setup().get();
        assertEquals("账户余额：12.0元", ((android.widget.TextView) activity.findViewById(R.id.order_amount_text)).getText().toString());
        activity.findViewById(R.id.pay_button).performClick();
        // The pay button must start an intent that carries the given url unchanged under
        // pay_rul_key.
        assertEquals("http://127.0.0.1/billing/pay?order_id=3", shadowOf(activity).getNextStartedActivity().getStringExtra("pay_rul_key"));
    }
}
