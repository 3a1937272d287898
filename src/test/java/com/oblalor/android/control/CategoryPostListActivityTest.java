package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** control-7: one category's post list, opened from a post detail's "same category" link. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPostListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The host binds the phone service that lists and detail pages ask for. */
    public static Application bindPhoneService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, GJPhoneService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class, service).create().get().onBind(service));
        return app;
    }

    /** Opens the list as the detail's category link does. */
    static CategoryPostListActivity open(int category, int subCategory) {
        return Robolectric.buildActivity(CategoryPostListActivity.class, intent(category, subCategory)).setup().get();
    }

    /** The detail's category link. */
    static Intent intent(int category, int subCategory) {
        Application app = bindPhoneService();
        GJApplication.cachedObject = new Object();
        return new Intent(app, CategoryPostListActivity.class).putExtra("extra_category_id", category)
                .putExtra("extra_subcategory_id", subCategory).putExtra("extra_subcategory_name", "租房")
                .putExtra("extra_display_style", 0).putExtra("extra_support_filter", 1).putExtra("extra_from", 25);
    }

    /** The titles of the posts the list shows. */
    public static List<String> titles(android.app.Activity activity) {
        ListAdapter adapter = ((ListView) ((PullToRefreshListView) activity.findViewById(R.id.pullListView)).getRefreshableView()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GJMessagePost) {
                titles.add(((GJMessagePost) adapter.getItem(i)).getValueByName("title"));
            }
        }
        return titles;
    }

    @Test
    public void listsTheCategoryPostsNewestFirstWithFilterBar() {
        CategoryPostListActivity activity = open(7, 1);
        assertTrue(until(() -> !titles(activity).isEmpty()));
        assertEquals(List.of("望京两居室 精装修 近地铁", "中关村一居 拎包入住"), titles(activity));
        assertTrue(until(() -> activity.filterBar.getChildCount() > 0));
    }

    // [ui-3] on 25 posts the list shows its first page, and each tap on the more bar adds the next page, each row once
    @Test
    public void eachMoreTapAddsTheNextPageUntilAllPostsShow() {
        List<String> expected = new ArrayList<>(List.of("望京两居室 精装修 近地铁", "中关村一居 拎包入住"));
        List<Map<String, Object>> added = addRentPosts(server, 23);
        for (int i = 1; i <= 23; i++) {
            expected.add("整租 " + i);
        }
        try {
            ActivityController<CategoryPostListActivity> controller = Robolectric.buildActivity(CategoryPostListActivity.class, intent(7, 1)).create();
            PostLoader loader = controller.get().postLoader;
            // The UI thread is still starting the screen when the first page and the page loaded ahead come in.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.onSpinWait()) {
                synchronized (loader) {
                    if (loader.getPosts().size() == 20) {
                        break;
                    }
                }
            }
            CategoryPostListActivity activity = controller.start().resume().visible().get();
            for (int rows = 10; ; rows = Math.min(rows + 10, 25)) {
                int loaded = Math.min(rows + 10, 25);
                assertTrue(until(() -> loader.getPosts().size() == loaded)); // the next page loaded ahead
                assertEquals(expected.subList(0, rows), titles(activity));
                if (rows == 25) {
                    break;
                }
                ((ViewGroup) activity.findViewById(R.id.moreView)).getChildAt(0).performClick(); // the more bar
            }
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    /** Rent posts 整租 1 .. 整租 count after the seed's two 7/1 posts, newest first, added to the server. */
    public static List<Map<String, Object>> addRentPosts(StubServer server, int count) {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> post = new HashMap<>(server.getStore().posts().get(1)); // the seed's second 7/1 post
            post.putAll(Map.of("puid", "" + (60000 + i), "id", "" + (60000 + i), "title", "整租 " + i, "post_at", "" + (1386200000 - i)));
            added.add(post);
        }
        server.getStore().posts().addAll(added);
        return added;
    }

    // [control-7] a house detail's "same category" row lists its sub category's posts in its district
    @Test
    public void houseDetailSameCategoryRowListsSimilarPosts() {
        bindPhoneService();
        GJApplication.cachedObject = new Object();
        com.oblalor.android.garield.details.control.PostDetailActivity detail = Robolectric.buildActivity(
                com.oblalor.android.garield.details.control.PostDetailActivity.class, new Intent().putExtra("puid", "50001")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        detail.findViewById(R.id.sameAds).performClick();
        CategoryPostListActivity activity = Robolectric.buildActivity(CategoryPostListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> titles(activity).equals(List.of("望京两居室 精装修 近地铁"))));
    }

    // [ui-3, ui-4] a pull up at the list's end loads its next page, as its footer says, not page 1 again
    @Test
    public void pullUpAtTheEndLoadsTheNextPage() {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            Map<String, Object> post = new HashMap<>(server.getStore().posts().get(3)); // 7/3's 陆家嘴次卧合租
            post.putAll(Map.of("puid", "5710" + i, "title", "合租" + i, "post_at", String.valueOf(1386400000 + i)));
            added.add(post);
        }
        server.getStore().posts().addAll(added);
        try {
            CategoryPostListActivity activity = open(7, 3);
            ListView list = (ListView) activity.pullListView.getRefreshableView();
            assertTrue(until(() -> titles(activity).size() >= 10));
            // Pulls at the list's end, each once the pull view is at rest, reach its third page; reloads of page 1 never do.
            assertTrue(until(() -> {
                if (!list.canScrollVertically(1) && activity.pullListView.getState() == PullState.RESET) {
                    pullUp(activity.pullListView);
                }
                list.setSelection(list.getCount() - 1);
                return titles(activity).contains("合租0");
            }));
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    /** A finger drawn 200 px up over the view's lower part. */
    static void pullUp(View view) {
        int y = view.getHeight() - 100;
        for (int step = 0; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y - 20 * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y - 200, 0));
    }

    @Test
    public void choosingAFilterValueReloadsOnlyMatchingPosts() {
        CategoryPostListActivity activity = open(7, 1);
        assertTrue(until(() -> activity.filterBar.getChildCount() > 0 && titles(activity).size() == 2));
        ((ViewGroup) activity.filterBar.getChildAt(2)).getChildAt(0).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView rooms = find(popup.getContentView(), ListView.class);
        assertEquals(5, rooms.getCount()); // 不限, 1室 .. 4室
        rooms.performItemClick(null, 1, 1);
        assertTrue(until(() -> titles(activity).equals(List.of("中关村一居 拎包入住"))));
    }

    // [control-7] back, or a touch outside, closes the search suggestions and keeps the list open
    @Test
    public void backOrATouchOutsideClosesTheSuggestions() {
        CategoryPostListActivity activity = open(7, 1);
        assertTrue(until(() -> titles(activity).size() == 2));
        activity.findViewById(R.id.search_edit).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        activity.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.search_edit).performClick();
        assertTrue(popup.isShowing());
        touchOutside(popup);
        assertFalse(popup.isShowing());
    }

    // [control-7] the keyboard's done key in the search box (no key event) is left to the box
    @Test
    public void doneKeyInTheSearchBoxIsLeftToTheBox() {
        CategoryPostListActivity activity = open(7, 1);
        assertTrue(until(() -> titles(activity).size() == 2));
        ((TextView) activity.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(activity.isFinishing());
        assertEquals(2, titles(activity).size());
    }

    /** A touch outside the popup, as the window manager reports it to the popup's window. */
    public static void touchOutside(PopupWindow popup) {
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    }

    /** The 二手房 list's map mode, opened by its map button with the user at a place. */
    static MapView openMapAt(String place, double latitude, double longitude) {
        LocationInfo here = new LocationInfo(12, "北京", place);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        AppCache.getInstance().put("KEY_POST_LIST_LOCATION", here, 180000L); // the fix the list keeps for nearby and map
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(bindPhoneService(), CategoryPostListActivity.class).putExtra("extra_category_id", 7)
                .putExtra("extra_subcategory_id", 5).putExtra("extra_subcategory_name", "二手房").putExtra("extra_from", 1);
        CategoryPostListActivity activity = Robolectric.buildActivity(CategoryPostListActivity.class, intent).setup().get();
        activity.findViewById(R.id.float_map_btn).performClick();
        assertTrue(until(() -> find(activity.findViewById(R.id.map_container), MapView.class) != null));
        return find(activity.findViewById(R.id.map_container), MapView.class);
    }

    // [control-7] the map mode shows the compounds around the user
    @Test
    public void mapButtonShowsTheCompoundsAroundTheUser() {
        ItemizedOverlay markers = (ItemizedOverlay) openMapAt("国贸", 39.909, 116.461).getOverlays().get(0);
        assertTrue(until(() -> markers.getAllItem().size() == 1));
        assertEquals("国贸公寓", markers.getItem(0).getTitle());
    }

    // [control-7] with two compounds the map draws both markers on its view; a tap on one opens its bubble, the bubble its houses
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingACompoundMarkerOpensItsBubbleThenItsHouses() {
        List<Map<String, Object>> added = new ArrayList<>();
        for (String xiaoqu : List.of("301", "304")) { // 望京花园 and 望京西园, 0.003° / 0.009° apart
            Map<String, Object> post = new HashMap<>(server.getStore().posts().get(2)); // the 二手房 post
            post.put("puid", "5990" + xiaoqu);
            post.put("xiaoqu_id", xiaoqu);
            added.add(post);
        }
        server.getStore().posts().addAll(added);
        try {
            MapView map = openMapAt("望京", 39.9945, 116.4695);
            assertTrue(until(() -> ((ItemizedOverlay) map.getOverlays().get(0)).getAllItem().size() == 2));
            Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
            map.draw(new Canvas(drawn));
            int[] pixels = new int[map.getWidth() * map.getHeight()];
            drawn.getPixels(pixels, 0, map.getWidth(), 0, 0, map.getWidth(), map.getHeight());
            int at = 0; // the first pixel a marker drew, row by row: the northern 望京花园's
            while (at < pixels.length && pixels[at] == pixels[0]) {
                at++;
            }
            assertTrue(at < pixels.length);
            tap(map, at % map.getWidth(), at / map.getWidth());
            View bubble = map.getChildAt(0);
            assertEquals("望京花园", ((TextView) bubble.findViewById(R.id.popup_title)).getText().toString());
            tap(map, (bubble.getLeft() + bubble.getRight()) / 2, (bubble.getTop() + bubble.getBottom()) / 2);
            Intent houses = shadowOf((CategoryPostListActivity) map.getContext()).getNextStartedActivity();
            assertEquals(MapXiaoquHouseListActivity.class.getName(), houses.getComponent().getClassName());
            assertEquals(301, houses.getIntExtra("extra_xiaoqu_id", 0));
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }

    /** A finger's down and up at one point of the view, then what the tap posts. */
    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        until(() -> true);
    }

    /** Waits for the condition while the main looper's clock moves on (the list posts some steps delayed). */
    public static boolean until(BooleanSupplier condition) {
        return TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The first view of this type in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

