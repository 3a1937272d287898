/*
 * Robolectric tests of the refresh-points purchase screen, opened with a post id, category 7, city
 * 12 and user 1001 as intent extras. The screen loads its packages from the stub server into the
 * item container, and each test waits for the two options before it reads the amount or taps
 * anything. Paying writes an unpaid order into the server's control store and starts the pay web
 * page, whose loaded URL must name that order's id. An unknown post shows the error layout and a
 * toast instead.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-37/38: buying refresh points for my post, then the pay page (the billing stand-in leaves orders unpaid). */
@RunWith(RobolectricTestRunner.class)
public class BuyRefreshActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens the page as the member centre's buy-refresh dialog does. */
    private static BuyRefreshActivity open(String puid) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyRefreshActivity.class).putExtra("puid", puid)
                .putExtra("categoryid", 7).putExtra("cityid", 12).putExtra("userid", "1001");
        return Robolectric.buildActivity(BuyRefreshActivity.class, intent).setup().get();
    }

    @Test
    public void packagesShownAndPayOpensWebPayOfAnUnpaidOrder() {
        BuyRefreshActivity activity = open("50001");
        ViewGroup options = activity.findViewById(R.id.itemContainer);
        // Post 50001 gets two packages, and the amount already reads 10元 before any tap.
        assertTrue(TestServer.waitFor(() -> options.getChildCount() == 2));
        assertEquals("10元", ((TextView) activity.findViewById(R.id.order_amount_text)).getText().toString());
        activity.findViewById(R.id.pay_button).performClick();
        assertTrue(TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The order is read as the store's first entry, with pay_status 0 and its count held as
        // the text 10.
        Map<String, Object> order = server.getStore().control().orders.get(0);
        assertEquals(0, order.get("pay_status"));
        assertEquals("10", order.get("count"));
        // Building the pay page from the started intent makes it load its URL, and the web view is
        // found by walking the decor view.
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, pay).setup().get();
        WebView web = CategoryPostListActivityTest.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getBaseUrl() + "/billing/pay?order_id=" + order.get("order_id"), shadowOf(web).getLastLoadedUrl());
    }

    // [control-37]
    @Test
    public void choosingAnotherPackageChecksItAlone() {
        BuyRefreshActivity activity = open("50001");
        ViewGroup options = activity.findViewById(R.id.itemContainer);
        assertTrue(TestServer.waitFor(() -> options.getChildCount() == 2));
        // Tapping the second option changes the amount to 27元 and unchecks the first radio, so
        // only one option stays checked.
        options.getChildAt(1).performClick();
        assertEquals("27元", ((TextView) activity.findViewById(R.id.order_amount_text)).getText().toString());
        assertFalse(((RadioButton) options.getChildAt(0).findViewById(R.id.optionRadio)).isChecked());
        assertTrue(((RadioButton) options.getChildAt(1).findViewById(R.id.optionRadio)).isChecked());
    }

    @Test
    public void unknownPostShowsLoadFailed() {
        // An id missing from the store makes the load fail: the error layout becomes visible (0 is
        // View.VISIBLE) and the not-found message is shown as a toast.
        BuyRefreshActivity activity = open("99999");
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == 0));
        assertEquals("信息不存在或已删除", ReportActivityTest.toastText());
    }
}
