package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Publishing a part-time résumé for a position from the categories and template the server sends. */
@RunWith(RobolectricTestRunner.class)
public class PubJianliTemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Picks row 0 of the position dialog's current list. */
    private static void pickFirst(ListView list) {
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    // [publish-3] Publish a résumé
    @Test
    public void publishesPartTimeResumeForPickedPosition() {
        List<Map<String, Object>> posts = server.getStore().posts();
        int before = posts.size();
        PubJianliTemplateActivity a = PubTemplateActivityTest.open(PubJianliTemplateActivity.class, 8, 0);
        // The no-résumé prompt answers GetUserJobList, the last call of the form's load chain.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        a.findViewById(R.id.jianli_part_position).findViewById(R.id.onclickText).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        pickFirst(list);
        pickFirst(list);
        PubTemplateActivityTest.type(a, R.id.jianli_part_title, R.id.inputEditText, "周末促销");
        PubTemplateActivityTest.type(a, R.id.jianli_part_person, R.id.inputEditText, "张三");
        PubTemplateActivityTest.type(a, R.id.jianli_part_phone, R.id.inputEditText, "13912345678");
        a.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> posts.size() > before));
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("周末促销", post.get("title"));
        assertEquals("8", post.get("CategoryId"));
        assertEquals("201", post.get("tag"));
    }
}
