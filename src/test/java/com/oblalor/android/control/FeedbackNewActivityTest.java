/*
 * Tests FeedbackNewActivity opened with feedback type 1 for post 50001. open() waits until the
 * type spinner holds more than one entry and fills in the contact field. One test submits a type
 * and some text and checks both the finished activity and the entry the stub server stored. The
 * other checks that a missing type, and then missing content, each show their own message and
 * leave the activity open.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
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

/** control-40: feedback about one of my posts, opened from the member centre with its puid. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNewActivityTest {
    /**
     * Started once and shared by both tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static FeedbackNewActivity open() {
        GJApplication.cachedObject = new Object();
        // FeedBackType and puid tie the feedback to one post.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackNewActivity.class)
                .putExtra("FeedBackType", 1).putExtra("puid", "50001");
        FeedbackNewActivity activity = Robolectric.buildActivity(FeedbackNewActivity.class, intent).setup().get();
        Spinner types = activity.findViewById(R.id.spinner);
        // The types arrive from the server, so more than one entry means they have loaded.
        assertTrue(TestServer.waitFor(() -> types.getCount() > 1));
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("13800000009");
        return activity;
    }

    @Test
    public void typedFeedbackReachesServerWithThePost() {
        FeedbackNewActivity activity = open();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(0);
        // Idling the main looper lets the selection reach the activity before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("电话打不通");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Finishing is taken as the sign that the server accepted the feedback.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // The last entry of the server's house feedback list is the one just sent.
        Map<String, Object> sent = server.getStore().house().feedback.get(server.getStore().house().feedback.size() - 1);
        // contents joins the puid, a colon and the typed text: "50001" + ":" + "电话打不通".
        assertEquals("50001:电话打不通", sent.get("contents"));
        // The sent type is the typeValue of whatever type the activity holds as selected.
        assertEquals(activity.selectedType.typeValue, sent.get("type"));
    }

    @Test
    public void missingTypeOrContentIsNotSent() {
        FeedbackNewActivity activity = open();
        Spinner types = activity.findViewById(R.id.spinner);
        // The last spinner entry is the one that counts as no type being chosen.
        types.setSelection(types.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请选择您的问题类型", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        // With a real type chosen but the content still empty, the content message replaces the
        // type message, so the type is checked first.
        types.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请填写反馈内容", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        // Neither failed submission finished the activity.
        assertTrue(!activity.isFinishing());
    }
}
