/*
 * Tests the report screen against one shared stub server. open wraps the server's first post as a
 * GJMessagePost and stores it in AppDataCache under a fresh key. Only that key goes into the
 * intent. One test submits valid text and a phone number, waits for the screen to close, and
 * checks the fields of the last VotePost request. The other submits four invalid pairs, checks the
 * toast after each, and confirms that no VotePost was sent and the screen is still open. toastText
 * is package-visible and reads both plain and custom toasts.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** control-27: reporting a post from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens the report page as the detail's report button does (the post handed over by a cache key). */
    private ReportActivity open() throws Exception {
        GJApplication.cachedObject = new Object();
        String key = AppDataCache.creatKey();
        // The post is written to JSON and read back, so the page gets the same shape the server
        // serves.
        AppDataCache.putData(key, new GJMessagePost(new JSONObject(Json.write(server.getStore().posts().get(0)))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("key", key);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and then clicks. The fields stay filled for the next call.
     */
    private static void submit(ReportActivity activity, String content, String contact) {
        ((EditText) activity.findViewById(R.id.report_content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.report_contact_edit)).setText(contact);
        activity.findViewById(R.id.report_button).performClick();
    }

    /** The text of the latest toast: a plain one, or the first text of the app's custom ones. */
    static String toastText() {
        // A plain text toast has no view and yields null here. A custom toast yields the first
        // TextView that CategoryPostListActivityTest.find returns from its view.
        TextView custom = ShadowToast.getLatestToast().getView() == null ? null
                : CategoryPostListActivityTest.find(ShadowToast.getLatestToast().getView(), TextView.class);
        return custom == null ? ShadowToast.getTextOfLatestToast() : String.valueOf(custom.getText());
    }

    // [control-27]
    @Test
    public void reportReachesServerAndClosesPage() throws Exception {
        ReportActivity activity = open();
        submit(activity, "这是虚假信息，请核实", "13800000009");
        assertTrue(TestServer.waitFor(activity::isFinishing));
        List<Map<String, String>> sent = server.getStore().control().sent("VotePost");
        // The last entry is used because earlier tests may have sent other reports to the same
        // server.
        Map<String, String> report = sent.get(sent.size() - 1);
        // The description arrives URL-encoded, so it is decoded as UTF-8 before comparing. The
        // phone and the id are compared as sent.
        assertEquals("这是虚假信息，请核实", URLDecoder.decode(report.get("description"), "UTF-8"));
        assertEquals("13800000009", report.get("phone"));
        assertEquals(server.getStore().posts().get(0).get("UniqueId"), report.get("uniqueId"));
    }

    @Test
    public void invalidContentOrContactIsNotSent() throws Exception {
        ReportActivity activity = open();
        int before = server.getStore().control().sent("VotePost").size();
        // Each submit replaces the latest toast, so every check reads the message for the submit
        // just before it. Two characters of content fail the length rule.
        submit(activity, "太短", "13800000009");
        assertEquals(activity.getString(R.string.report_content_length_invalid), toastText());
        submit(activity, "这是虚假信息，请核实", "");
        assertEquals(activity.getString(R.string.report_contact_empty), toastText());
        // Both "12ab" and "a@b" fail the contact rule with the same message.
        submit(activity, "这是虚假信息，请核实", "12ab");
        assertEquals(activity.getString(R.string.report_contact_invalid), toastText());
        submit(activity, "这是虚假信息，请核实", "a@b");
        assertEquals(activity.getString(R.string.report_contact_invalid), toastText());
        // Running the main looper lets any request posted by the four clicks reach the server
        // before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getStore().control().sent("VotePost").size() == before && !activity.isFinishing());
    }
}
