/*
 * Robolectric tests of the favourites screens, run against a stub server that is started once for
 * the whole class. Each test logs a user in with LoginHelper, seeds favourites (and sometimes
 * posts) into the server's store through JobsData, builds CollectActivity or FavoriteActivity, and
 * polls with TestServer.waitFor until the asynchronous load reaches the ListView before it
 * asserts. All tests share the store, so favourites one test adds stay for later tests unless it
 * removes them, as the expired-row test does in its finally block. Deletion tests check the store
 * itself, which shows the request reached the server.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.util.HashMap;
import java.util.List;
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

/** control-28 and control-22: the logged-in user's favourites from the server, deleted in edit mode; a row opens the full post page. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    /**
     * Set in startServer and cleared in stopServer, so every test in the class talks to the same
     * server and store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // Seeded before any test runs: favourite 7 of login 1001 points at post 50001, and
        // listsFavouritesAndDeletesOne both shows and deletes it.
        JobsData.of(server.getStore()).favorites().add(Map.of("favorite_id", "7", "loginId", "1001", "puid", "50001"));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void listsFavouritesAndDeletesOne() {
        // Every test puts a fresh non-null object here before building an activity.
        GJApplication.cachedObject = new Object();
        // The first argument is the login id the favourites are filtered by; 1001 matches the
        // favourite seeded in startServer.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // setup() drives the activity through create, start and resume, which begins the network
        // load.
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Rows exist only after the load finishes, so the test polls until the first row is
        // present and has its title view.
        assertTrue(TestServer.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.TextView01) != null));
        assertEquals("望京两居室 精装修 近地铁", ((TextView) list.getChildAt(0).findViewById(R.id.TextView01)).getText().toString());
        // This button puts the list into edit mode, which shows a remove control on each row.
        activity.findViewById(R.id.right_text_btn).performClick();
        TestServer.waitFor(() -> list.getChildAt(0).findViewById(R.id.RemoveLinearLayout).isShown());
        list.getChildAt(0).findViewById(R.id.RemoveLinearLayout).performClick();
        // This is the store's live list, so the lambda below sees the deletion as soon as the
        // server handles it.
        List<Map<String, String>> favorites = JobsData.of(server.getStore()).favorites();
        // Passes only once no entry with favorite_id 7 is left in the store.
        assertTrue(TestServer.waitFor(() -> favorites.stream().noneMatch(f -> f.get("favorite_id").equals("7"))));
    }

    // [control-28] a first page that fails on the network hides the large progress view
    @Test
    public void failedFirstPageHidesTheLargeProgress() throws Exception {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // The port is kept so the server can come back on the same address the app already uses.
        int port = java.net.URI.create(server.getBaseUrl()).getPort();
        // With the server down, the first page fails at the network level.
        server.stop();
        try {
            CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
            // A dialog appearing shows the failure has been handled, and only after that is the
            // progress view's state worth checking.
            assertTrue(TestServer.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null)); // the retry offer
            // GONE rather than INVISIBLE, so the view gives up its space in the layout.
            assertEquals(View.GONE, activity.findViewById(R.id.item_progress_large).getVisibility());
        } finally {
            // Restarted in finally so that later tests find the server even when an assertion
            // above fails.
            server.start(port);
        }
    }

    // [control-28] favourites of every category's list template show their title and price
    @Test
    public void favouritesOfEveryCategoryShowTitleAndPrice() {
        GJApplication.cachedObject = new Object();
        // Login 1010 is used only by this test, so its list holds just the favourites seeded
        // below.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1010", "fan01", "s1", "t1", "w1");
        // category, major category, 1 when the post has a price (free and club posts have none)
        int[][] kinds = {{1, 0, 1}, {1, 6, 0}, {2, 0, 1}, {5, 1, 1}, {6, 1, 1}, {6, 9, 1}, {6, 2, 1}, {7, 2, 1}, {7, 3, 1},
                {7, 5, 1}, {7, 6, 1}, {7, 10, 1}, {9, 0, 1}, {10, 0, 1}, {12, 5, 0}, {12, 6, 1}, {12, 1, 0}, {14, 26, 0}};
        // Each triple seeds one post and one favourite of login 1010 that points at it.
        for (int[] k : kinds) {
            // The id joins "9", the category, "0" and the major category: {7, 10, 1} gives "97010"
            // and {1, 0, 1} gives "9100", and every triple in the table gives a different id.
            String id = "9" + k[0] + "0" + k[1];
            // Copied into a HashMap because Map.of is immutable and the price has to be added only
            // for some posts.
            Map<String, Object> post = new HashMap<>(Map.of("puid", id, "id", id, "title", "帖子" + id,
                    "CategoryId", "" + k[0], "major_category", "" + k[1]));
            if (k[2] == 1) {
                post.put("price", "100");
            }
            server.getStore().posts().add(post);
            JobsData.of(server.getStore()).favorites().add(Map.of("favorite_id", "F" + id, "loginId", "1010", "puid", id));
        }
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Rows are checked through the adapter rather than the visible children, because eighteen
        // rows need not all be on screen.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= kinds.length));
        for (int i = 0; i < kinds.length; i++) {
            // Passing null as the convertView builds a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            // Rows are expected in the order the favourites were seeded.
            String id = "9" + kinds[i][0] + "0" + kinds[i][1];
            assertEquals("帖子" + id, ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
            // A priced post shows "100" followed by the currency suffix; a post without a price
            // shows an empty string, not a leftover value.
            assertEquals(kinds[i][2] == 1 ? "100元" : "", ((TextView) row.findViewById(R.id.TextView03)).getText().toString());
        }
    }

    // [control-28] an expired favourite shown in a reused row keeps nothing of the row's earlier post
    @Test
    public void expiredFavouriteInAReusedRowShowsOnlyItsOwnTitle() {
        GJApplication.cachedObject = new Object();
        // Login 1020 is used only here, so the list holds just these two favourites: the live one
        // first, then the expired one.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1020", "fan02", "s1", "t1", "w1");
        Map<String, Object> live = new HashMap<>(Map.of("puid", "97001", "id", "97001", "title", "在售帖子", "CategoryId", "7", "major_category", "1", "price", "100"));
        // This post is marked by favorite_status 1 and has no price.
        Map<String, Object> expired = new HashMap<>(Map.of("puid", "97002", "id", "97002", "title", "过期帖子", "CategoryId", "7", "major_category", "1", "favorite_status", "1"));
        List<Map<String, String>> favorites = JobsData.of(server.getStore()).favorites();
        Map<String, String> f1 = Map.of("favorite_id", "F97001", "loginId", "1020", "puid", "97001");
        Map<String, String> f2 = Map.of("favorite_id", "F97002", "loginId", "1020", "puid", "97002");
        server.getStore().posts().add(live);
        server.getStore().posts().add(expired);
        favorites.add(f1);
        favorites.add(f2);
        // The finally block removes all four seeded entries so that the shared store returns to
        // what it held before.
        try {
            CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
            ListView list = activity.findViewById(R.id.listView);
            assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
            // Built without a convertView, row 0 shows the live post's price.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("100元", ((TextView) row.findViewById(R.id.TextView03)).getText().toString());
            // Reusing the same row for the expired favourite checks that its title is replaced and
            // its price is cleared instead of keeping "100元".
            row = list.getAdapter().getView(1, row, list);
            assertEquals("过期帖子", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
            assertEquals("", ((TextView) row.findViewById(R.id.TextView03)).getText().toString());
            // Reusing the row once more for position 0 and comparing its title colour with a
            // freshly built row checks that any styling set for the expired row is undone.
            row = list.getAdapter().getView(0, row, list);
            assertEquals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextView01)).getCurrentTextColor(),
                    ((TextView) row.findViewById(R.id.TextView01)).getCurrentTextColor());
        } finally {
            // remove matches by equals, so these same immutable maps find the entries that were
            // added.
            favorites.remove(f1);
            favorites.remove(f2);
            server.getStore().posts().remove(live);
            server.getStore().posts().remove(expired);
        }
    }

    // [control-28] the local list: in edit mode a tapped row is selected and deleted alone
    @Test
    public void favouriteListDeletesTheTappedRow() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // Favourites 9 and 10 give login 1001 at least two rows; they stay in the store after this
        // test.
        List<Map<String, String>> favorites = JobsData.of(server.getStore()).favorites();
        favorites.add(Map.of("favorite_id", "9", "loginId", "1001", "puid", "50003"));
        favorites.add(Map.of("favorite_id", "10", "loginId", "1001", "puid", "50004"));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // More than one row is needed to show that the delete removes the tapped row alone.
        assertTrue(TestServer.waitFor(() -> list.getChildCount() > 1));
        activity.findViewById(R.id.edit_button).performClick();
        TestServer.waitFor(() -> list.getChildAt(0).findViewById(R.id.check_box).isShown());
        // The favourite id of the first row is read before anything is deleted, so it can be
        // looked for afterwards.
        String id = ((GJMessagePost) list.getAdapter().getItem(0)).getFavoriteId();
        int before = favorites.size();
        // In edit mode a tap selects the row instead of opening it.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.delete_button).performClick();
        // The store has to shrink by exactly one, and the next line checks that the removed entry
        // is the tapped one.
        assertTrue(TestServer.waitFor(() -> favorites.size() == before - 1));
        assertTrue(favorites.stream().noneMatch(f -> f.get("favorite_id").equals(id)));
    }

    // [control-28] a favourite added now shows as added a minute ago
    @Test
    public void favouriteRowShowsWhenItWasAdded() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // The favourite is added through the app's own client call, with the arguments shown and a
        // callback that does nothing; the wait below checks that the store holds a favourite for
        // post 50003.
        ServiceClientLife.getInstance().issueManageUserFavoriteRequest(RuntimeEnvironment.getApplication(), entry -> { }, 1, "1001", "50003", null);
        assertTrue(TestServer.waitFor(() -> JobsData.of(server.getStore()).favorites().stream().anyMatch(f -> f.get("puid").equals("50003"))));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Every row is scanned for the title, because the list may also hold favourites that other
        // tests add for login 1001.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("国贸三居出售 满五唯一".equals(((TextView) row.findViewById(R.id.item_title)).getText().toString())) {
                // A favourite added just now is labelled with the one-minute-ago text.
                assertEquals("1分钟前", ((TextView) row.findViewById(R.id.item_extra)).getText().toString());
                return;
            }
        }
        // Reached only when no row carried the expected title.
        throw new AssertionError("no row for the favourite");
    }

    @Test
    public void rowOpensTheFullPostPage() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // Favourite 8 points at post 50002, whose full page is opened below.
        JobsData.of(server.getStore()).favorites().add(Map.of("favorite_id", "8", "loginId", "1001", "puid", "50002"));
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(TestServer.waitFor(() -> list.getChildCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records started activities instead of launching them, and this returns the
        // intent the row click sent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostContentActivity.class.getName(), next.getComponent().getClassName());
        // Called before building the post page, as in the other test class.
        CategoryPostListActivityTest.bindPhoneService();
        // Builds the page from the recorded intent, as the system would.
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, next).setup().get();
        // The expected text is the title of the post behind row 0, read from the adapter.
        String title = ((GJMessagePost) list.getAdapter().getItem(0)).getValueByName("title");
        assertEquals(title, ((TextView) page.findViewById(R.id.content_text)).getText().toString());
        assertEquals("王经理", ((TextView) page.findViewById(R.id.sender_name)).getText().toString());
    }

    @Test
    public void fullPostPageShowsThePostsPicture() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        // Favourite 11 also points at post 50002.
        JobsData.of(server.getStore()).favorites().add(Map.of("favorite_id", "11", "loginId", "1001", "puid", "50002"));
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(TestServer.waitFor(() -> list.getChildCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        CategoryPostListActivityTest.bindPhoneService();
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The scroll view's single child holds the page's content rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.findViewById(R.id.content_scroll_view)).getChildAt(0);
        // The picture loads asynchronously, so the test polls until the first content row is a
        // HorizontalScrollView.
        assertTrue(TestServer.waitFor(() -> rows.getChildAt(0) instanceof HorizontalScrollView));
    }
}
