/*
 * Seeds two job posts of company 880 into a stub server, opens CompanyJobListActivity from the
 * first of them, and checks that the list shows only the second one's title.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-41: the other jobs of a job post's company. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobListActivityTest {
    /**
     * Started once for the class and shared by its one test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // Both jobs belong to company 880; 61001 is the post the screen is opened from.
        server.getStore().posts().add(job("61001", "前台接待"));
        server.getStore().posts().add(job("61002", "行政助理"));
    }

    /**
     * Builds a job post in category 2, major category 1, with a fixed post_at, as a mutable map.
     */
    private static Map<String, Object> job(String id, String title) {
        Map<String, Object> post = new HashMap<>(Map.of("puid", id, "id", id, "title", title, "CategoryId", "2",
                "major_category", "1", "company_id", "880", "post_at", "1386300000"));
        return post;
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void listsTheCompanysOtherJobs() {
        GJApplication.cachedObject = new Object();
        // The job post id and company id are passed as int extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyJobListActivity.class)
                .putExtra("extra_job_post_id", 61001).putExtra("extra_company_id", 880)
                .putExtra("extra_title", "公司其他职位信息").putExtra("extra_from", 25);
        CompanyJobListActivity activity = Robolectric.buildActivity(CompanyJobListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list fills only after the server answers, so the test waits for the first item.
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        // Exactly one item: the job the screen was opened from is left out of the company's list.
        assertEquals(1, list.getCount());
        // The adapter's item is the title string itself.
        assertEquals("行政助理", list.getAdapter().getItem(0));
    }
}
