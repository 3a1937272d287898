/*
 * Checks the employer's résumé screen for user 1001 against a stub server. startServer links three
 * rows: post 60101 owned by 1001, résumé 70003 of user 1003, and an application from that résumé
 * to 60101. Résumé 70003 should therefore appear among the résumés 1001 received. The downloaded
 * list is checked first, then the received list after its tab is pressed.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.JobsData;
import stubserver.StubServer;

/** The employer's side: the résumés the server says this user downloaded, and those sent to the user's job posts. */
@RunWith(RobolectricTestRunner.class)
public class JobsEmploymentActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // user_id 1001 makes this the logged-in user's own job post.
        server.getStore().posts().add(new HashMap<>(Map.of("puid", "60101", "user_id", "1001", "title", "招聘厨师")));
        JobsData.of(server.getStore()).resumes().add(Map.of("user_id", "1003", "id", "70003", "puid", "70003", "title", "求职厨师 持证上岗"));
        // findjob_id is résumé 70003 and wanted_id is post 60101, tying the two seeded rows
        // together.
        JobsData.of(server.getStore()).applications().add(Map.of("findjob_user_id", "1003", "findjob_id", "70003", "wanted_id", "60101"));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [jobs-9] Employer side: downloaded and received résumés
    @Test
    public void showsDownloadedAndReceivedResumes() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        JobsEmploymentActivity activity = Robolectric.buildActivity(JobsEmploymentActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.has_downloaded_resume_listview);
        // Waits until the first item is a loaded GJMessagePost rather than some other kind of row.
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof GJMessagePost));
        // This title is not added in startServer, so it comes from what the store already holds
        // for user 1001.
        assertEquals("求职司机 五年驾龄", ((GJMessagePost) list.getItemAtPosition(0)).getValueByName("title"));
        activity.findViewById(R.id.button_received_resume).performClick();
        // Runs the main looper's queued work so the tab switch has finished before the received
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView received = activity.findViewById(R.id.has_receiveded_resume_listview);
        assertTrue(TestServer.waitFor(() -> received.getCount() > 0 && received.getItemAtPosition(0) instanceof GJMessagePost));
        assertEquals("求职厨师 持证上岗", ((GJMessagePost) received.getItemAtPosition(0)).getValueByName("title"));
    }
}
