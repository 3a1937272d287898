package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The full-time jobs home: hot categories from the server, a tap opens that category's list. */
@RunWith(RobolectricTestRunner.class)
public class JobsMainActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [jobs-1] Full-time jobs home
    @Test
    public void hotCategoryOpensItsList() {
        GJApplication.cachedObject = new Object();
        JobsMainActivity activity = Robolectric.buildActivity(JobsMainActivity.class, new Intent()).setup().get();
        GridView grid = activity.findViewById(R.id.hot_jobs_grid);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 1, 1);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("司机", list.getStringExtra("extra_subcategory_name"));
        assertEquals(23, list.getIntExtra("extra_subcategory_id", 0));
    }
}
