/*
 * Covers buying top placement for a post and the order that follows, against a stub server. open
 * saves a login and launches TopConditionActivity with post, user, city and category extras. The
 * main test waits for the price and clicks buy, then reads the order the server stored. It follows
 * the started intents to OrderContentActivity and then to PayWebActivity, and requests the pay
 * page directly. The other tests check the category text and the alerts for an unknown post,
 * missing extras and an unknown order.
 */
package com.oblalor.android.template.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Buying top placement for a post: choice, price, an order that billing leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TopConditionActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static TopConditionActivity open(String postId) {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopConditionActivity.class)
                .putExtra("post_id", postId).putExtra("user_id", "1001").putExtra("city_id", "12")
                .putExtra("categoryId", 7).putExtra("majorCategoryScriptIndex", 1);
        return Robolectric.buildActivity(TopConditionActivity.class, intent).setup().get();
    }

    // [publish-9] Buy top placement
    // [publish-11] Order detail with a pay button
    @Test
    public void ordersTopPlacementThatStaysUnpaid() throws Exception {
        TopConditionActivity a = open("50001");
        TextView price = a.findViewById(R.id.tc_price_textview);
        // The price arrives from the server, so the test polls until the text is exactly 15元
        // before clicking buy.
        assertTrue(TestServer.waitFor(() -> price.getText().toString().equals("15元")));
        a.findViewById(R.id.ui_component_one_button).performClick();
        // The stub server's order list stays empty until the buy request lands; the first order
        // must name puid 50001 and have the status unpaid.
        assertTrue(TestServer.waitFor(() -> !server.getStore().publish().orders.isEmpty()));
        Map<String, Object> order = server.getStore().publish().orders.get(0);
        assertEquals("50001", order.get("puid"));
        assertEquals("unpaid", order.get("status"));
        // The detail screen starts only after the server replies, so peekNextStartedActivity is
        // polled without consuming the intent, which getNextStartedActivity then takes.
        assertTrue(TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderContentActivity.class.getName(), detail.getComponent().getClassName());

        OrderContentActivity o = Robolectric.buildActivity(OrderContentActivity.class, detail).setup().get();
        TextView status = o.findViewById(R.id.order_status);
        assertTrue(TestServer.waitFor(() -> "待支付".equals(status.getText().toString())));
        o.findViewById(R.id.ui_component_one_button).performClick();
        Intent pay = shadowOf(o).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The pay address is read from the extra key pay_rul_key exactly as spelled and opened
        // with a plain HttpURLConnection.
        HttpURLConnection page = (HttpURLConnection) new URL(pay.getStringExtra("pay_rul_key")).openConnection();
        // With a 402 status, getInputStream would throw, so the body is read from getErrorStream
        // and must contain pay_status 0.
        assertEquals(402, page.getResponseCode());
        try (InputStream in = page.getErrorStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"pay_status\":0"));
        }
    }

    // [publish-9] the placement's category names the post's category, not its title
    @Test
    public void placementCategoryNamesThePostCategory() {
        TopConditionActivity a = open("50001");
        TextView cate = a.findViewById(R.id.tc_cate_textview);
        assertTrue(TestServer.waitFor(() -> cate.getText().length() > 0));
        assertEquals("租房", cate.getText().toString());
    }

    @Test
    public void unknownPostOrMissingIdsGiveNoChoice() {
        // Post 99999 is unknown to the stub server, so the screen shows an alert with the failure
        // message.
        TopConditionActivity a = open("99999");
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("获取置顶信息不成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // cachedObject is reset before this second launch, whose empty intent lacks every id; the
        // activity must already be finishing once setup returns.
        GJApplication.cachedObject = new Object();
        assertTrue(Robolectric.buildActivity(TopConditionActivity.class, new Intent()).setup().get().isFinishing());
    }

    // [publish-11] an order the server no longer has ends the loading with a retry
    @Test
    public void unknownOrderOffersRetry() {
        GJApplication.cachedObject = new Object();
        // An order id the server lacks, together with an empty notice_url, must end the loading in
        // the failure alert checked below.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OrderContentActivity.class)
                .putExtra("order_id", "99999").putExtra("notice_url", "");
        Robolectric.buildActivity(OrderContentActivity.class, detail).setup();
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("获取支付信息不成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
