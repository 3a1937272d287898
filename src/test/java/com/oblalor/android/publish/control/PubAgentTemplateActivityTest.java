/*
 * Robolectric test for the agent rental form, opened for category 7, subcategory 1. Its area is
 * picked and its fields typed through the PubTemplateActivityTest helpers, and confirming sends a
 * post that the stub server stores. The test checks the stored post's title, user id and district,
 * then waits for a dialog to appear after publishing.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** A house agent publishing a rental through the broker form. */
@RunWith(RobolectricTestRunner.class)
public class PubAgentTemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [publish-6] Publish as a house agent, with the picked area
    @Test
    public void agentPublishesRental() {
        PubAgentTemplateActivity a = PubTemplateActivityTest.open(PubAgentTemplateActivity.class, 7, 1);
        PubTemplateActivityTest.pickArea(a, R.id.agent_area);
        PubTemplateActivityTest.type(a, R.id.agent_xiaoqu, R.id.input_text, "国贸公寓");
        PubTemplateActivityTest.type(a, R.id.agent_title, R.id.inputEditText, "国贸精装一居");
        PubTemplateActivityTest.type(a, R.id.agent_price, R.id.inputEditText, "8000");
        PubTemplateActivityTest.type(a, R.id.agent_person, R.id.inputEditText, "王经理");
        PubTemplateActivityTest.type(a, R.id.agent_phone, R.id.inputEditText, "13800000001");
        // Posts are appended to the server store, so the entry at index before is the one this
        // confirm creates.
        int before = server.getStore().posts().size();
        a.findViewById(R.id.template_btn_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        Map<String, Object> post = server.getStore().posts().get(before);
        assertEquals("国贸精装一居", post.get("title"));
        assertEquals("1001", post.get("user_id"));
        // The stored district name is the one taken from the area picked above.
        assertEquals("朝阳", post.get("district_name"));
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }
}
