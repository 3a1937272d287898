package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The employer's side: the résumés the server says this user downloaded. */
@RunWith(RobolectricTestRunner.class)
public class JobsEmploymentActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void showsDownloadedResumes() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        JobsEmploymentActivity activity = Robolectric.buildActivity(JobsEmploymentActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.has_downloaded_resume_listview);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof GJMessagePost));
        assertEquals("求职司机 五年驾龄", ((GJMessagePost) list.getItemAtPosition(0)).getValueByName("title"));
    }
}
