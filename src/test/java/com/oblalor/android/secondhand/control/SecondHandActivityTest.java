/*
 * Drives the second-hand channel home against a stub server that is started once for the whole
 * class. openChannelHome builds SecondHandActivity for category 14 and polls until the grid's
 * adapter holds the expected number of tags. The tests then click cells and read the intent the
 * activity started. One test fetches the tags through GetSecondHandTagWorker and reads them back
 * from DataCore's cache. The last test writes a tag file by hand before opening the home, then
 * deletes it in a finally block.
 */
package com.oblalor.android.secondhand.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.GetSecondHandTagWorker;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [life-16] the second-hand channel home: its tags come from the server and open their post lists. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandActivityTest {
    /**
     * Shared by every test in the class; it is created in startServer and handed back to
     * TestServer.stop after the last test.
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

    /** Opens the second-hand channel home (category 14) and waits until its grid holds tagCount tags. */
    private static SecondHandActivity openChannelHome(int tagCount) {
        GJCategroyVersion channel = new GJCategroyVersion();
        channel.setParentCatagroyId(14);
        SecondHandActivity a = Robolectric.buildActivity(SecondHandActivity.class,
                new Intent().putExtra("catalogid", channel)).setup().get();
        GridView grid = a.findViewById(R.id.secondhand_customGridview);
        // The tags load asynchronously, so the adapter may still be null at first; waitFor polls
        // until the count matches, and the assertion fails the test if it never does.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == tagCount));
        return a;
    }

    // [life-16] second-hand channel home
    @Test
    public void tagsLoadAndOpenTheirList() {
        GJApplication.cachedObject = new Object();
        SecondHandActivity a = openChannelHome(2);
        GridView grid = a.findViewById(R.id.secondhand_customGridview);
        // Position 0 and id 0 select the first tag; the started intent must carry that tag's name
        // and the channel's category id 14, which openChannelHome set.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("手机数码", list.getStringExtra("extra_subcategory_name"));
        assertEquals(14, list.getIntExtra("extra_category_id", 0));
    }

    // [life-16] a grid cell the grid hands back for another tag opens that tag
    @Test
    public void recycledCellOpensItsOwnTag() {
        GJApplication.cachedObject = new Object();
        SecondHandActivity a = openChannelHome(2);
        GridView grid = a.findViewById(R.id.secondhand_customGridview);
        // The view built for position 0 is passed in as convertView for position 1, so the click
        // must use the tag bound at position 1 rather than anything left on the reused view.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        grid.performItemClick(cell, 1, 1);
        assertEquals("家具家居", shadowOf(a).getNextStartedActivity().getStringExtra("extra_subcategory_name"));
    }

    // [core-16] the tags are fetched once, kept with their third-level and hot tags linked
    @Test
    public void tagsAreKeptWithAllTheirLevels() {
        List<Object> got = new CopyOnWriteArrayList<>();
        // got::add collects whatever the worker passes to its callback; the test only counts the
        // calls and expects exactly one.
        GetSecondHandTagWorker.getWorker().startWork(got::add);
        assertTrue(TestServer.waitFor(() -> got.size() == 1));
        // Reads the tags back from the cache rather than from the callback, so the checks cover
        // what was stored: the first sub-tag's second child and the first hot tag of the first
        // first-level tag.
        SecondhandFirstTagItem phones = DataCore.getSecondHandTagFromCacheOrFile().getFirstTag().getFirstTagItems().get(0);
        assertEquals("三星", phones.getSubItems().get(0).getSubItems().get(1).getName());
        assertEquals("苹果", phones.getHotItems().get(0).getName());
    }

    // [life-16] tags saved without third-level tags, hot tags or banners still open the channel home with their tags
    @Test
    public void savedTagsWithoutLowerLevelsShow() throws Exception {
        GJApplication.cachedObject = new Object();
        // The same call runs before the file is written and again after it is deleted, bracketing
        // this test's use of the tag cache.
        DataCore.get(DataCore.KEY_SECONDHAND_TAGS, true);
        File saved = new File(RuntimeEnvironment.getApplication().getDir("secondhand_category", 0), "secondhand_category_tagname");
        try {
            try (FileOutputStream out = new FileOutputStream(saved)) {
                // Keyed by category 14, this holds one first-level tag and, under its id 88, one
                // second-level tag, with no third-level tags, hot tags or banners; the home must
                // still show exactly that one tag.
                out.write(("{\"14\":{\"version\":\"1\",\"tags\":[[{\"id\":\"88\",\"name\":\"手机数码\",\"level\":\"0\"}],"
                        + "{\"88\":[{\"id\":\"881\",\"name\":\"手机\",\"level\":\"1\",\"parentId\":\"88\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            openChannelHome(1);
        } finally {
            // Deleting in finally keeps the file from reaching later tests even when the assertion
            // in openChannelHome fails.
            saved.delete();
            DataCore.get(DataCore.KEY_SECONDHAND_TAGS, true);
        }
    }
}
