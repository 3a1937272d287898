/*
 * Checks that the part-time home, opened with extra_from 1, loads its hot jobs from a stub server
 * and that a category icon starts that category's list. The test waits for the two hot jobs before
 * pressing category_icon_2, then reads the started Intent from the activity's shadow.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** The part-time jobs home: category icons and hot jobs from the server; an icon opens its list. */
@RunWith(RobolectricTestRunner.class)
public class JobsPartTimeActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [jobs-2] Part-time jobs home
    @Test
    public void categoryIconOpensItsList() {
        GJApplication.cachedObject = new Object();
        JobsPartTimeActivity activity = Robolectric.buildActivity(JobsPartTimeActivity.class,
                new Intent().putExtra("extra_from", 1)).setup().get();
        GridView grid = activity.findViewById(R.id.hot_job_grid);
        // Waiting for both hot jobs makes sure the server's answer has been applied before the
        // icon is pressed.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 2));
        View icon = activity.findViewById(R.id.category_icon_2);
        icon.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("周末兼职", list.getStringExtra("extra_subcategory_name"));
        // The preset filters come as a string; the test asks only that it contains 7, not for its
        // exact form.
        assertTrue(list.getStringExtra("extra_preset_applied_filters").contains("7"));
    }
}
