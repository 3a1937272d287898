/*
 * Tests for the older post title list and the post page it opens, against one stub server started
 * for the class. startServer adds two category-14 bike posts in two districts, each copied from
 * the store's first post. Tests add more posts the same way, and some remove theirs in finally
 * blocks. searchBikes sets Beijing as the current city, read from the city file, and opens the
 * list searching 山地车, optionally around a point. openTenthPost seeds a numbered series of posts
 * and opens row 10 once the next page has been preloaded. After each test the current city is
 * reset to an empty Cityinfor, so a city saved by searchBikes does not carry over.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.cache.PostLoader;
import com.oblalor.android.data.datamodel.AjaxSuggestionResponse;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchRecord;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.ListPopupWindow;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** control-10: the older post list, opened by the secondhand page's search button; its search history is the newer screens' one. */
@RunWith(RobolectricTestRunner.class)
public class PostTitleListActivityTest {
    /**
     * Started once for the class; its store is seeded in startServer and changed by individual
     * tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // Each array holds puid, district_id and district name, and the title is 山地车 plus the
        // district, giving 山地车朝阳 and 山地车海淀.
        for (String[] b : new String[][]{{"60001", "0", "朝阳"}, {"60002", "1", "海淀"}}) {
            // Copying the first stored post keeps all of its other fields for the seeded bike.
            Map<String, Object> bike = new HashMap<>(server.getStore().posts().get(0));
            bike.putAll(Map.of("puid", b[0], "title", "山地车" + b[2], "CategoryId", "14", "district_id", b[1], "district_name", b[2]));
            server.getStore().posts().add(bike);
        }
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void searchListsMatchingPostsAndKeepsTheKeyword() {
        Map<String, Object> bike = new HashMap<>(server.getStore().posts().get(0));
        bike.putAll(Map.of("puid", "50014", "title", "九成新自行车", "CategoryId", "14", "city_index", "0"));
        server.getStore().posts().add(bike);
        // Saved before the search, so the history order can be checked afterwards.
        HistoryDatabase.getInstance().saveSearch(14, "旧书"); // a search saved by the newer screens
        GJApplication.cachedObject = new Object();
        // The intent limits the search to category 14, where the added bike is listed.
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_from", 8).putExtra("extra_category_id", 14);
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        // The right button is tapped once before typing and once after, and the second tap runs
        // the search with 自行车.
        activity.findViewById(R.id.right_image_btn).performClick();
        ((EditText) activity.findViewById(R.id.center_edit)).setText("自行车");
        activity.findViewById(R.id.right_image_btn).performClick();
        // History lists the newest keyword first: the keyword just searched at index 0 and the
        // earlier saved one at index 1.
        assertEquals("自行车", ((SearchRecord) HistoryDatabase.getInstance().loadSearch().get(0)).keyword);
        assertEquals("旧书", ((SearchRecord) HistoryDatabase.getInstance().loadSearch().get(1)).keyword);

        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Of the shown posts, only the bike added in this test has 自行车 in its title, so exactly
        // one row is expected.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("九成新自行车", ((GJMessagePost) list.getAdapter().getItem(0)).getValueByName("title"));
    }

    // [ui-4, life-16] an empty result shows the no-data panel, the pull view's 上拉加载更多 footer out of sight
    @Test
    public void emptyResultKeepsThePullFooterOutOfSight() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_from", 8).putExtra("extra_category_id", 14).putExtra("extra_keyword", "无此物");
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.listView);
        // Waits both for the panel to show and for no pending layout, since a layout still to come
        // could move the footer.
        assertTrue(CategoryPostListActivityTest.until(() -> activity.findViewById(R.id.nodata_container).isShown() && !pull.isLayoutRequested()));
        // getGlobalVisibleRect returns false when no part of the footer is on screen.
        assertFalse(pull.getFooterLayout().getGlobalVisibleRect(new Rect()));
    }

    // [ui-9] the title list's suggestions hold the titles of any category with the typed word
    @Test
    public void typedWordSuggestsMatchingTitles() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_from", 8).putExtra("extra_category_id", 14);
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        activity.findViewById(R.id.right_image_btn).performClick();
        // Suggestions appear in a popup window, and its list is taken from the latest popup the
        // application shadow recorded.
        ListView rows = ((ListPopupWindow) shadowOf(activity.getApplication()).getLatestPopupWindow()).getListView();
        EditText box = activity.findViewById(R.id.center_edit);
        // The suggestion thread takes a word only while it waits, so the word is typed until rows come.
        assertTrue(TestServer.waitFor(() -> {
            box.setText("山地");
            return rows.getCount() > 0 && rows.getItemAtPosition(0) instanceof AjaxSuggestionResponse.Suggestion;
        }));
        // 山地车朝阳 is the first seeded bike, and it matches the typed 山地.
        assertEquals("山地车朝阳", ((AjaxSuggestionResponse.Suggestion) rows.getItemAtPosition(0)).text);
    }

    @After
    public void forgetOldCity() {
        // Saving an empty Cityinfor undoes the city that searchBikes saved.
        DataCore.saveCurrentCityInfo(RuntimeEnvironment.getApplication(), new Cityinfor());
    }

    /** Bikes of two Beijing districts found by a search, the old city set as its picker saved it (districts from the city file). */
    static PostTitleListActivity searchBikes() {
        // A null point runs the plain search with no distance.
        return searchBikes(null);
    }

    /** The same search around a point ("lat,lng"), as the nearby search opens it: its rows show their distance. */
    static PostTitleListActivity searchBikes(String latlng) {
        Application app = RuntimeEnvironment.getApplication();
        CategoryPostListActivityTest.bindPhoneService();
        Screens.installed("12");
        AtomicBoolean loaded = new AtomicBoolean();
        // City data loads asynchronously, so the callback's ok flag is stored and polled below.
        AppDataCache.loadCityData(app, DataUtils.getCurrentCity(app), false, (ok, task) -> loaded.set(ok));
        assertTrue(TestServer.waitFor(loaded::get));
        Cityinfor city = new Cityinfor();
        city.id = "0-12";
        city.scriptIndex = 12;
        city.cityName = "北京";
        // Reading the city file must succeed, because the district filter relies on the districts
        // it fills in.
        assertTrue(GJDataHelper.readCityInfoFromFile(app, city));
        // Saving the city as current is what its picker would do; the @After method resets it.
        DataCore.saveCurrentCityInfo(app, city);
        Intent intent = new Intent(app, PostTitleListActivity.class).putExtra("extra_from", 8).putExtra("extra_category_id", 14)
                .putExtra("extra_keyword", "山地车").putExtra(PostTitleListActivity.EXTRA_LATLNG, latlng);
        return Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
    }

    // [ui-4] cursor list rows
    @Test
    public void rowsShowTheFoundPosts() {
        PostTitleListActivity activity = searchBikes();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // Exactly two rows are expected, the two bikes seeded in startServer.
        assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Row 1 is expected to be the 海淀 bike, showing its title and district name.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("山地车海淀", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
        assertEquals("海淀", ((TextView) row.findViewById(R.id.txt2)).getText().toString());
    }

    // [ui-4] a search around the user shows each row's distance from the user: none at the bikes' own compound
    @Test
    public void rowsAroundTheUserShowTheirDistance() {
        LocationInfo here = new LocationInfo(12, "北京", "望京");
        here.setLatitude(39.996);
        here.setLongitude(116.474); // 望京花园, the compound the bikes stand in
        // The user's location is set to the same point the search is centred on.
        AppDataCache.setLocationInfo(here);
        try {
            PostTitleListActivity activity = searchBikes("39.996,116.474");
            ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
            assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
            View row = list.getAdapter().getView(1, null, list);
            // The user stands at the bikes' coordinates, so the distance shown is 0米.
            assertEquals("0米", ((TextView) row.findViewById(R.id.txt5)).getText().toString());
        } finally {
            AppDataCache.get("GJLocationInfo", true);
        }
    }

    // [ui-2, control-22] a row opens the older post page, which shows a second-hand post's picture on each render
    @Test
    public void rowOpensThePostWithItsPicture() {
        PostTitleListActivity activity = searchBikes();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Header views come before the rows, so the first post sits at the index
        // getHeaderViewsCount.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup gallery = page.findViewById(R.id.gallery_container);
        // The loading layout being hidden shows that the post page has finished loading.
        assertTrue(CategoryPostListActivityTest.until(() -> !page.findViewById(R.id.loading_layout).isShown()));
        // A single picture child is expected in the gallery for this second-hand post.
        assertEquals(1, gallery.getChildCount());
        assertTrue(page.findViewById(R.id.gallery_scroll).isShown());
    }

    /** Seeds count posts titled kind第1辆.. (newest first) and opens the list's row 10 once the next page is loaded ahead and parked. */
    static PostContentActivity openTenthPost(String kind, int count, int puid) {
        // Worked example with base 71000: n = 1 gives puid 71001 and post_at 1386399999. post_at
        // falls as n grows, so 第1辆 is the newest and comes first.
        for (int n = 1; n <= count; n++) {
            Map<String, Object> car = new HashMap<>(server.getStore().posts().get(0));
            car.putAll(Map.of("puid", String.valueOf(puid + n), "title", kind + "第" + n + "辆", "CategoryId", "14", "city_index", "0", "post_at", String.valueOf(1386400000 - n)));
            server.getStore().posts().add(car);
        }
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_from", 8).putExtra("extra_category_id", 14).putExtra("extra_keyword", kind);
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // Waits for three things: at least 10 rows, post puid+11 (the eleventh, first past row 10)
        // held in PostCache, and the private mPostLoader reporting preloaded data.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10 && PostCache.getInstance().getPostByPuid(String.valueOf(puid + 11)) != null
                && ((PostLoader) ReflectionHelpers.getField(activity, "mPostLoader")).hasPreloadedData()));
        // Headers come first, so row index 9 after them is the tenth post.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 9);
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The opened page must hold 第10辆, which confirms the row index matches the seeded order.
        assertEquals(kind + "第10辆", page.post.getValueByName("title"));
        return page;
    }

    // [ui-2] at the last row shown, with the next page already loaded ahead, one pull up in the post page shows the next row's post
    @Test
    public void pullUpAtAPagesEndShowsTheNextRow() {
        try {
            // 25 posts starting at puid 71001; the page opens on 第10辆 and is pulled to 第11辆 and
            // then 第12辆.
            PostContentActivity page = openTenthPost("跑车", 25, 71000);
            View content = page.findViewById(R.id.content_scroll_view);
            // Scrolling far past the end leaves the content at its bottom, where a pull up moves
            // on to the next post.
            content.scrollTo(0, 100000); // at the post's end
            CategoryPostListActivityTest.pullUp(page.refreshView);
            // The first pull is waited for while the page changes; the second pull is checked
            // right away.
            assertTrue(TestServer.waitFor(() -> !"跑车第10辆".equals(page.post.getValueByName("title"))));
            assertEquals("跑车第11辆", page.post.getValueByName("title"));
            content.scrollTo(0, 100000);
            CategoryPostListActivityTest.pullUp(page.refreshView);
            assertEquals("跑车第12辆", page.post.getValueByName("title"));
        } finally {
            // Removes this test's posts, so other tests' searches and counts do not see them.
            server.getStore().posts().removeIf(p -> String.valueOf(p.get("title")).startsWith("跑车第"));
        }
    }

    // [ui-2] the page loaded ahead being the list's last, pull ups still go on to its last post, and only then 没有更多数据了
    @Test
    public void pullUpsGoOnToTheListsLastPost() {
        try {
            // 15 posts; from row 10 the pulls try to reach 第11辆 through 第16辆.
            PostContentActivity page = openTenthPost("卡车", 15, 72000);
            for (int n = 11; n <= 16; n++) {
                String title = "卡车第" + n + "辆";
                page.findViewById(R.id.content_scroll_view).scrollTo(0, 100000);
                CategoryPostListActivityTest.pullUp(page.refreshView);
                // Waits for either of the two outcomes checked below: the new title or a toast.
                assertTrue(CategoryPostListActivityTest.until(() -> title.equals(page.post.getValueByName("title")) || ShadowToast.shownToastCount() > 0));
                // Worked example: for n from 11 to 15 the page moves to 第n辆. At n = 16 there is no
                // such post, so the page stays on 第15辆 and exactly one toast has been shown.
                assertEquals(n < 16 ? title : "卡车第15辆", page.post.getValueByName("title"));
                assertEquals(n < 16 ? 0 : 1, ShadowToast.shownToastCount());
            }
            // The single toast must read 没有更多数据了.
            assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        } finally {
            // Removes this test's posts so they do not affect other tests.
            server.getStore().posts().removeIf(p -> String.valueOf(p.get("title")).startsWith("卡车第"));
        }
    }

    // [ui-7] cascading filter popup
    @Test
    public void districtPopupNarrowsTheList() {
        PostTitleListActivity activity = searchBikes();
        ViewGroup bar = activity.findViewById(R.id.quick_filter_container);
        // The filter buttons are filled in asynchronously, and the first one opens the district
        // popup.
        assertTrue(CategoryPostListActivityTest.until(() -> bar.getChildCount() > 0));
        bar.getChildAt(0).performClick();
        ViewGroup columns = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_container);
        ListView districts = (ListView) columns.getChildAt(0);
        // The district column holds three entries. Picking item 2 fills the second column, whose
        // first entry is 全海淀.
        assertEquals(3, districts.getCount());
        shadowOf(districts).performItemClick(2);
        ListView streets = (ListView) columns.getChildAt(1);
        assertEquals("全海淀", ((TreeListAdapter.TreeNode) streets.getAdapter().getItem(0)).getText());
        // Choosing 全海淀 applies that district to the list.
        shadowOf(streets).performItemClick(0);
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // The list narrows to the one bike whose district is 海淀.
        assertTrue(CategoryPostListActivityTest.until(() -> list.getAdapter().getCount() == 1
                && "山地车海淀".equals(((GJMessagePost) list.getAdapter().getItem(0)).getValueByName("title"))));
    }
}
