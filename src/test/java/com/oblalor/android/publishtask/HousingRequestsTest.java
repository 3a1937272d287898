/*
 * Robolectric tests for HouseListActivity opened for a compound by pinyin and subcategory in city
 * domain "bj". They use the stub server's record of calls. Helpers reach the list adapter inside
 * the pull-to-refresh view and count the filter groups. For subcategory 1 the list shows one post
 * and two filters, and a second open reuses the loaded filters without asking again. For
 * subcategory 5 there are three filters and no posts, and an empty pinyin closes the screen at
 * once.
 */
package com.oblalor.android.publishtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The house requests of a compound's house list: its filters and its posts. */
@RunWith(RobolectricTestRunner.class)
public class HousingRequestsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static HouseListActivity open(String pinyin, int subCategory) {
        // Set before each build, just as the publish tests do before opening their screens.
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class)
                .putExtra("extra_citydomain", "bj").putExtra("extra_xiaoqu_pinyin", pinyin)
                .putExtra("extra_subcategoryid", subCategory);
        return Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
    }

    private static ListAdapter posts(HouseListActivity a) {
        return ((ListView) ((PullToRefreshListView) a.findViewById(R.id.pullListView)).getRefreshableView()).getAdapter();
    }

    /** The filter groups shown in the filter bar (each is followed by a divider). */
    private static int filters(HouseListActivity a) {
        // Bar children alternate filter and divider, so 4 children give 2 groups; integer division
        // drops a lone trailing child.
        return ((ViewGroup) a.findViewById(R.id.filterBar)).getChildCount() / 2;
    }

    // [publish-16] Server requests for house and xiaoqu data
    @Test
    public void listsCompoundRentPostsWithFilters() {
        HouseListActivity a = open("wangjinghuayuan", 1);
        assertTrue(TestServer.waitFor(() -> posts(a) != null && posts(a).getCount() == 1));
        assertEquals("50001", ((GJMessagePost) posts(a).getItem(0)).getValueByName("puid"));
        assertTrue(TestServer.waitFor(() -> filters(a) == 2));
        // reopened, the list shows the filters already loaded without asking the server again
        int asked = server.getStore().calls().toString().split("HousingListPageInfo", -1).length;
        HouseListActivity b = open("wangjinghuayuan", 1);
        assertTrue(TestServer.waitFor(() -> filters(b) == 2));
        assertEquals(asked, server.getStore().calls().toString().split("HousingListPageInfo", -1).length);
    }

    @Test
    public void otherSubcategoryHasNoPostsAndMissingCompoundCloses() {
        HouseListActivity a = open("wangjinghuayuan", 5);
        assertTrue(TestServer.waitFor(() -> filters(a) == 3));
        // Waiting for a HousingXiaoquInfo call shows the compound data was requested even though
        // no posts come back.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().toString().contains("HousingXiaoquInfo")));
        // The adapter may still be null or may be empty; either counts as no posts.
        assertTrue(posts(a) == null || posts(a).getCount() == 0);
        // With an empty pinyin, the activity is already finishing when setup returns.
        assertTrue(open("", 1).isFinishing());
    }
}
