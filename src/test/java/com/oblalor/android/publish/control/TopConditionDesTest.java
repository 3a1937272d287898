/*
 * Robolectric tests for TopConditionDes, which is reached from the house publish form's
 * recommend-positions control. Before any test runs, the stub server's first post is given
 * view_times 240 and one paid order is added. open waits for the form's recommend text to show
 * that count, clicks through and builds the screen. The tests call the screen's WebViewClient
 * directly: a finished page shows the web view, a tel link asks for confirmation and then starts a
 * call, and a malformed number only shows a toast. A load error followed by a finished page shows
 * a retry dialog and hides the view.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** How top placement works, read from the publish form, with a call to the service line. */
@RunWith(RobolectricTestRunner.class)
public class TopConditionDesTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // The seeded count of 240 is what the form shows as "置顶帖平均浏览240次", which open waits for.
        server.getStore().posts().get(0).put("view_times", "240");
        server.getStore().publish().orders.add(Map.of("orderId", "1", "puid", "50001", "status", "paid"));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static TopConditionDes open() {
        PubTemplateActivity form = PubTemplateActivityTest.open(PubTemplateActivity.class, 7, 1);
        TextView recommend = form.findViewById(R.id.recommend_text);
        assertTrue(TestServer.waitFor(() -> "置顶帖平均浏览240次".equals(recommend.getText().toString())));
        // Clicking the positions control starts TopConditionDes; the intent is checked and then
        // used to build it.
        form.findViewById(R.id.template_recommend_positions).performClick();
        Intent des = shadowOf(form).getNextStartedActivity();
        assertEquals(TopConditionDes.class.getName(), des.getComponent().getClassName());
        return Robolectric.buildActivity(TopConditionDes.class, des).setup().get();
    }

    // [publish-10] Read how top placement works, call service
    @Test
    public void showsPageAndCallsServiceLine() {
        TopConditionDes a = open();
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // No page really loads under Robolectric, so the callback is called by hand with a
        // placeholder URL string.
        client.onPageFinished(a.webView, "page");
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        client.shouldOverrideUrlLoading(a.webView, "tel:4006-123-456");
        // The tel link only opens a confirmation dialog; the call intent is started once its
        // positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run to idle so that work queued by the dialog button runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:4006-123-456", call.getDataString());
    }

    @Test
    public void wrongPhoneIsRefusedAndFailedPageOffersRetry() {
        TopConditionDes a = open();
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // "tel:abc" has no digits, so confirming ends in the format toast and starts no call.
        client.shouldOverrideUrlLoading(a.webView, "tel:abc");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电话号码格式不正确", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Error code -2 with description "down"; the finish that follows must leave the view
        // hidden and the retry dialog showing.
        client.onReceivedError(a.webView, -2, "down", "page");
        client.onPageFinished(a.webView, "page");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, a.webView.getVisibility());
    }
}
