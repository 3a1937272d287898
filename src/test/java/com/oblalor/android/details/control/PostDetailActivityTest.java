/*
 * Opens the post detail screen by puid against the stub server and checks its title, a company
 * post opened from a chat, and moving between posts with pull gestures. The paging tests first
 * open a category list and click a row with GJApplication.cachedClass set, so the list starts
 * PostDetailActivity; the detail is then built from that intent. pull drags down at the top or up
 * at the bottom and lets the slide animate. Tests that add posts to the shared store remove them
 * in finally, so later tests see only the seeded posts.
 */
package com.oblalor.android.details.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.CommentDetailActivityTest;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.CategoryPostListActivityTest;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** [life-10] a similar post opened by its puid is fetched and drawn. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    /**
     * Started once for the class; every test reads the same store, so posts a test adds must be
     * removed again.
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

    // [life-10] main-app post detail
    @Test
    public void recommendedPostIsFetchedAndShown() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent().putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1)
                .putExtra("puid", "50001").putExtra("extra_from", 25);
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.detail_header).findViewById(R.id.titlebar_title_text);
        // The header title is polled, because the post is fetched by puid rather than passed in.
        assertTrue(TestServer.waitFor(() -> "望京两居室 精装修 近地铁".equals(title.getText().toString())));
    }

    // [life-10] a company post opened from a chat (source 24) shows its number without the call and message buttons
    @Test
    public void companyPostOpenedFromAChatHasNoCallButtons() {
        // Copies the first seeded post and overrides puid, title and category, so the fetch for
        // 59501 finds a company post in category 5.
        Map<String, Object> shop = new HashMap<>(server.getStore().posts().get(0));
        shop.putAll(Map.of("puid", "59501", "title", "安心搬家公司", "CategoryId", "5"));
        server.getStore().posts().add(shop);
        try {
            CommentDetailActivityTest.bindPhoneService();
            GJApplication.cachedObject = new Object();
            Intent intent = new Intent().putExtra("extra_category_id", 5).putExtra("puid", "59501").putExtra("extra_from", 24);
            PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
            View body = a.findViewById(R.id.detail_header);
            // Waits for the contact row to show, so the button checks run on a filled page and not
            // on one still loading.
            assertTrue(TestServer.waitFor(() -> body.findViewById(R.id.companyInfoContact).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, body.findViewById(R.id.company_call_phone).getVisibility());
            assertEquals(View.GONE, body.findViewById(R.id.company_send_msg).getVisibility());
        } finally {
            // Removing the copy restores the store as seeded for the other tests, even when an
            // assert above fails.
            server.getStore().posts().remove(shop);
        }
    }

    // [life-10] opened from a list row with the list's navigator, a pull down from the top shows the row above
    @Test
    public void pullDownShowsThePreviousPostOfTheList() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1).putExtra("extra_subcategory_name", "租房")
                .putExtra("extra_display_style", 0).putExtra("extra_from", 25);
        CategoryPostListActivity list = Robolectric.buildActivity(CategoryPostListActivity.class, listIntent).setup().get();
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        // getCount also counts the header rows, so a count above headers + 1 means position
        // headers + 1, the second post, exists.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1));
        // The list opens this screen when it is the detail class set in the application.
        GJApplication.cachedClass = PostDetailActivity.class;
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        // Cleared right after the click, so the class set here does not leak into other tests
        // through the static field.
        GJApplication.cachedClass = null;
        // The intent started by the click is replayed to build the detail, so the detail gets
        // whatever the list put in it.
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView title = a.findViewById(R.id.detail_header).findViewById(R.id.titlebar_title_text);
        assertEquals("中关村一居 拎包入住", title.getText().toString());
        // Position headers + 1 was the second post, so one pull down steps back to the first.
        pull(a, false);
        assertEquals("望京两居室 精装修 近地铁", title.getText().toString());
    }

    // [life-10] at the last post of a fully loaded list, a pull up tells that there is no more
    @Test
    public void pullUpAtTheLastPostOfAFullListTellsThereIsNoMore() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1).putExtra("extra_display_style", 0);
        CategoryPostListActivity list = Robolectric.buildActivity(CategoryPostListActivity.class, listIntent).setup().get();
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1));
        GJApplication.cachedClass = PostDetailActivity.class;
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0); // the second and last of the two posts
        GJApplication.cachedClass = null;
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        pull(a, true);
        // Polls for any toast, then reads its text from the toast's own view.
        assertTrue(CategoryPostListActivityTest.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
    }

    // [life-10, ui-1] on 15 posts, a pull up at row 10, the last of the first page, shows row 11; each pull up shows the next post, and only at the last a pull up tells that there is no more
    @Test
    public void pullUpsGoOnIntoThePageLoadedAheadUntilTheLastPost() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        // Adds 13 rent posts to the 2 already seeded in category 7, subcategory 1, which gives the
        // 15 the list waits for.
        List<Map<String, Object>> added = CategoryPostListActivityTest.addRentPosts(server, 13);
        try {
            Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                    .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1).putExtra("extra_display_style", 0);
            CategoryPostListActivity list = Robolectric.buildActivity(CategoryPostListActivity.class, listIntent).setup().get();
            assertTrue(TestServer.waitFor(() -> list.postLoader.getPosts().size() == 15)); // the first page shown, the second loaded ahead
            ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
            GJApplication.cachedClass = PostDetailActivity.class;
            rows.performItemClick(null, rows.getHeaderViewsCount() + 9, 0); // row 10: 整租 8
            GJApplication.cachedClass = null;
            PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            TextView title = a.findViewById(R.id.detail_header).findViewById(R.id.titlebar_title_text);
            // Row 10 shows 整租 8, so rows 1 and 2 are the seeded posts and row r shows 整租 r − 2;
            // rows 11 to 15 give 整租 9 to 整租 13, the last of the 13 added.
            for (int row = 11; row <= 15; row++) {
                pull(a, true);
                String next = "整租 " + (row - 2);
                // The expected title is also the failure message, so a pull that stalls names the
                // post it was waiting for.
                assertTrue(next, CategoryPostListActivityTest.until(() -> next.equals(title.getText().toString())));
            }
            // Five pull ups reached row 15 without a toast, so none of them hit the end of the
            // list.
            assertNull(ShadowToast.getLatestToast());
            // A sixth pull up, past row 15, is the first made at the last post, and it must raise
            // the toast.
            pull(a, true);
            assertTrue(CategoryPostListActivityTest.until(() -> ShadowToast.getLatestToast() != null));
            assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    /** At the end (up) or the top of the shown post the finger goes down, moves up (down) past the release point and lets go; the slide to the other post runs while the screen is drawn. */
    private static void pull(PostDetailActivity a, boolean up) {
        // Lays out the whole window at 480 by 800 pixels, so the touch points below land on
        // laid-out views and the scroll range is known.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        if (up) {
            ScrollView content = a.findViewById(R.id.scroll_view);
            // Child height minus view height is the largest scroll offset; for example, a
            // 2000-pixel child in a 700-pixel view scrolls to 1300, its bottom.
            content.scrollTo(0, content.getChildAt(0).getHeight() - content.getHeight());
        }
        // An up pull starts at y 700 and moves by −50 each step; a down pull starts at 300 and
        // moves by +50.
        int from = up ? 700 : 300, step = up ? -50 : 50;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, from, 0));
        // Eight moves of 50 pixels carry the finger 400 pixels, from 700 to 300 or from 300 to
        // 700, and the release comes at that same point.
        for (int i = 1; i <= 8; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 240, from + i * step, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 240, from + 8 * step, 0));
        // Six rounds of 100 ms idle time, each followed by a draw, give the slide 600 ms of clock
        // and six frames to reach the other post.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
    }
}
