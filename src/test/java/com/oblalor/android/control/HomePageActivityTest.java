/*
 * Checks a single category's home page against the stub server. The category id and title come in
 * as intent extras, and the list of groups is filled in from the server's answer. A
 * browsed-history record saved in advance shows up as a clickable entry, and the search and
 * publish buttons open the category list and the sub-category screen. Every test reads the intent
 * a click starts from the activity's shadow.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.history.BrowsedHistoryRecord;
import com.oblalor.android.history.HistoryDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-1: one category's home page; search opens its post list, publish its sub categories. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Shared by the whole class: started before the first test, stopped after the last.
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

    // [control-1]
    @Test
    public void showsTheServedCategoryGroupsAndOpensAnEntry() {
        GJApplication.cachedObject = new Object();
        // Category 7 with its title; the same extras are used again in the search test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_title", "房产");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(R.id.list_container);
        // The groups come from the server, so the test waits until all four rows have been added
        // to the container.
        assertTrue(TestServer.waitFor(() -> list.getChildCount() == 4));
        // The first row is the group heading, "房产", and the row after it is an entry, "租房".
        assertEquals("房产", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("租房", ((TextView) list.getChildAt(1)).getText().toString());
        // The minimum height is given in dp and converted with the screen density: 44 dp is 44 px
        // at density 1.0 and 88 px at density 2.0.
        assertTrue(((TextView) list.getChildAt(1)).getMinHeight() >= 44 * activity.getResources().getDisplayMetrics().density);
        // Clicking the entry opens the category list with that entry's sub category id, 1.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("extra_subcategory_id", 0));
    }

    // [control-1] a recent history entry opens the list it was browsed in
    @Test
    public void historyEntryOpensItsBrowsedList() {
        GJApplication.cachedObject = new Object();
        // The record is saved before the activity is built, so the page can read it when it is
        // created.
        BrowsedHistoryRecord record = new BrowsedHistoryRecord();
        record.setCategoryId(7);
        record.setSubCategoryId(3);
        record.setSubCategoryName("二手房");
        record.setVirtualId("v7");
        // The category 7 and virtual id "v7" stored here match the extras in the intent below, so
        // this record is listed on the page.
        HistoryDatabase.getInstance().saveBrowsed(RuntimeEnvironment.getApplication(), record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_virtual_id", "v7");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // The history entry is the first child of the history container; it is already there after
        // setup, and no wait is needed.
        TextView entry = (TextView) ((ViewGroup) activity.findViewById(R.id.history_texts_container)).getChildAt(0);
        assertEquals("二手房", entry.getText().toString());
        entry.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The list opens on the record's sub category id and name, not on a served group.
        assertEquals(3, opened.getIntExtra("extra_subcategory_id", 0));
        assertEquals("二手房", opened.getStringExtra("extra_subcategory_name"));
    }

    @Test
    public void searchAndPublishOpenTheCategoryScreens() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_title", "房产");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // The title bar shows the extra_title passed in.
        assertEquals("房产", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
        activity.findViewById(R.id.search_button).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(7, list.getIntExtra("extra_category_id", 0));
        // Opened from search, the list gets extra_from 5 together with the page's category id 7.
        assertEquals(5, list.getIntExtra("extra_from", 0));
        activity.findViewById(R.id.publish_btn).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing goes through the sub category list, and extra_from_publish is set to true.
        assertTrue(publish.getBooleanExtra("extra_from_publish", false));
    }
}
