/*
 * Checks the full-time jobs home screens against a stub server started once for the class, with no
 * data seeded here. Each test builds the activity and waits for the server-fed categories to reach
 * an adapter. It then performs an item click and reads, through the activity's Robolectric shadow,
 * the Intent started or the result set. The expected names and ids are those the server returns,
 * and the same pair, 司机 with 23, comes out of both the hot grid and the old picker.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.jobs.ui.FulltimeCustomGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
        // Three hot categories must arrive before the click; the click goes to position 1 with a
        // null view, which is enough for the listener to choose its category.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 1, 1);
        Intent list = shadowOf(activity).getNextStartedActivity();
        // Position 1 is 司机 with subcategory id 23, both carried as extras of the list screen's
        // Intent.
        assertEquals("司机", list.getStringExtra("extra_subcategory_name"));
        assertEquals(23, list.getIntExtra("extra_subcategory_id", 0));
    }

    // [jobs-1] Full-time jobs home: a row of the category directory opens that category's list
    @Test
    public void directoryRowOpensItsList() {
        GJApplication.cachedObject = new Object();
        JobsMainActivity activity = Robolectric.buildActivity(JobsMainActivity.class, new Intent()).setup().get();
        // The directory list is read straight from mainHelper rather than looked up by id.
        ListView list = activity.mainHelper.listView;
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        // The clicked row is a view the adapter makes for position 0, which is 客服 with id 26.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("客服", intent.getStringExtra("extra_subcategory_name"));
        assertEquals(26, intent.getIntExtra("extra_subcategory_id", 0));
    }

    // [jobs-1] The category directory is indexed by initial: the first row of each later section shows its letter
    @Test
    public void directoryShowsTheInitialOfEachSection() {
        GJApplication.cachedObject = new Object();
        JobsMainActivity activity = Robolectric.buildActivity(JobsMainActivity.class, new Intent()).setup().get();
        ListView list = activity.mainHelper.listView;
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        // Rows 1 and 2 each begin a later section, so each must show its section_title; row 2's
        // letter is "x".
        TextView letter = list.getAdapter().getView(1, null, list).findViewById(R.id.section_title);
        assertEquals(View.VISIBLE, letter.getVisibility());
        TextView sales = list.getAdapter().getView(2, null, list).findViewById(R.id.section_title);
        assertEquals(View.VISIBLE, sales.getVisibility());
        assertEquals("x", sales.getText().toString());
    }

    // [jobs-1] The old full-time home picks a job category for the recruit form, as PubPublishLauncher opens it
    @Test
    public void fulltimeCategoriesPickJobForRecruitForm() {
        GJApplication.cachedObject = new Object();
        // With extra_from 3, a click is expected to end in a result for the caller rather than in
        // a started list.
        FulltimeActivity activity = Robolectric.buildActivity(FulltimeActivity.class, new Intent().putExtra("extra_from", 3)).setup().get();
        // gridViews fills as the server's categories arrive; three are awaited.
        assertTrue(TestServer.waitFor(() -> activity.gridViews.size() == 3));
        // The second FulltimeCustomGridView holds its GridView as child 0, and that grid's first
        // item is clicked.
        GridView grid = (GridView) ((FulltimeCustomGridView) activity.gridViews.get(1)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen category comes back as a Serializable SubCategory under
        // fulltime_three_category, with name 司机 and majorScriptIndex 23.
        SubCategory job = (SubCategory) shadow.getResultIntent().getSerializableExtra("fulltime_three_category");
        assertEquals("司机", job.name);
        assertEquals(23, job.majorScriptIndex);
    }
}
