/*
 * Robolectric tests for the résumé publish form. The first test counts the requests the form makes
 * on load through the server's call log, picks a position in the dialog list, types the remaining
 * fields and checks the stored post. The second test opens the tabbed entry with category -5 and
 * checks which category the form settles on.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Counts log entries from index from onward whose text starts with the call name followed by a
     * space. Calls made before the activity opened are skipped, and a longer name that shares the
     * prefix is not counted.
     */
    private static long count(List<String> calls, int from, String name) {
        return calls.stream().skip(from).filter(c -> c.startsWith(name + " ")).count();
    }

    /** Picks row 0 of the position dialog's current list. */
    private static void pickFirst(ListView list) {
        // The row view comes from the adapter, so the item click gets a real view for position 0.
        // The same ListView is reused as the dialog changes its contents.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    // [publish-3] Publish a résumé
    @Test
    public void publishesPartTimeResumeForPickedPosition() {
        List<Map<String, Object>> posts = server.getStore().posts();
        int before = posts.size();
        List<String> calls = server.getStore().calls();
        // Calls are logged in order, so this size marks where the requests of the activity about
        // to open begin.
        int loaded = calls.size();
        PubJianliTemplateActivity a = PubTemplateActivityTest.open(PubJianliTemplateActivity.class, 8, 0);
        // User 1001 holds a résumé: no "no résumé" prompt; the check ends the load chain by refreshing the templates once.
        assertTrue(TestServer.waitFor(() -> count(calls, loaded, "GetLastPostTemplates") == 2));
        assertEquals(1, count(calls, loaded, "GetUserJobList"));
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.jianli_part_position).findViewById(R.id.onclickText).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The first pick chooses in the first list shown, and the second pick takes row 0 of the
        // list the dialog shows next.
        pickFirst(list);
        pickFirst(list);
        PubTemplateActivityTest.type(a, R.id.jianli_part_title, R.id.inputEditText, "周末促销");
        PubTemplateActivityTest.type(a, R.id.jianli_part_person, R.id.inputEditText, "张三");
        PubTemplateActivityTest.type(a, R.id.jianli_part_phone, R.id.inputEditText, "13912345678");
        a.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> posts.size() > before));
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("周末促销", post.get("title"));
        // CategoryId "8" comes from the category the form was opened with, and tag "201" from the
        // picked position.
        assertEquals("8", post.get("CategoryId"));
        assertEquals("201", post.get("tag"));
    }

    // [publish-3] Every résumé entry opens the form on its tabs (category -5); a guest's first tab loads the full-time form
    @Test
    public void tabbedFormLoadsFullTimeResumeForGuest() {
        GJApplication.cachedObject = new Object();
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubJianliTemplateActivity.class)
                .putExtra("categoryid", -5).putExtra("subcategoryid", -1).putExtra("fromType", 6);
        PubJianliTemplateActivity a = Robolectric.buildActivity(PubJianliTemplateActivity.class, intent).setup().get();
        // The form layout shows once the server's template has loaded, and by then the tabbed
        // entry with category -5 holds category 11.
        assertTrue(TestServer.waitFor(() -> a.formLayout != null && a.formLayout.isShown()));
        assertEquals(11, a.categoryId);
    }
}
