/*
 * Checks the special-event page, whose floors of icons are filled in from the stub server's
 * answer. Each test builds the activity, waits for the floor items to appear, then works with the
 * views: it clicks items and reads the intents they start, opens the started list, or draws the
 * banner with native graphics. One stub server is shared by the whole class; it is started before
 * the first test and stopped after the last.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.action.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The special-event page: floors of icons from the server, each opening its target. */
@RunWith(RobolectricTestRunner.class)
public class HelloNewYearActivityTest {
    /**
     * Shared by all tests in the class; the second test adds a post to its store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so every test reads the same served floors and posts.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [control-32] special-event floors
    @Test
    public void floorsShowAllowedItemsThatOpenTheirPages() {
        // Set to a fresh object before the activity is built.
        GJApplication.cachedObject = new Object();
        // setup() runs the activity through create, start and resume, which is when the floors are
        // requested.
        HelloNewYearActivity a = Robolectric.buildActivity(HelloNewYearActivity.class).setup().get();
        ViewGroup floors = a.findViewById(R.id.floor_container);
        // The floors arrive from the server after setup returns, so the slots are read only once
        // the first item exists; if the wait gives false, the test fails here.
        assertTrue(TestServer.waitFor(() -> floors.findViewById(R.id.item_first) != null));
        // the floor's type-1 item of id 5 is not among the allowed ones: two of three slots show
        assertEquals(View.GONE, floors.findViewById(R.id.item_third).getVisibility());
        // Each click starts at most one activity, and getNextStartedActivity takes it off the
        // shadow's queue, so the second click's intent is read next.
        floors.findViewById(R.id.item_first).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The first item opens a web page, and the page address is passed in the "URL" extra.
        assertEquals("http://m.example/spring/rent", web.getStringExtra("URL"));
        floors.findViewById(R.id.item_second).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        // The second item opens the category list for category 6, with the sub category name as
        // its title.
        assertEquals(6, list.getIntExtra("extra_category_id", 0));
        assertEquals("返乡拼车", list.getStringExtra("extra_subcategory_name"));
    }

    // [control-32, ui-3] the floor's show_type-1 item opens the waterfall list, whose rows show their place and price
    @Test
    public void showTypeOneItemOpensTheWaterfallList() {
        // A sale post in category 6, matching the category the second floor item opens. Map.of
        // gives an immutable map, so it is copied into a HashMap before it goes into the store.
        server.getStore().posts().add(new HashMap<>(Map.of("puid", "60001", "title", "春节返乡 北京到郑州", "price", "150", "CategoryId", "6",
                "major_category", "1", "city_index", "12", "district_name", "朝阳",
                "resize_thumb_img", "images/car-60001_300-200.png", "thumb_img_width", "300", "thumb_img_height", "200")));
        // Done before any activity is built, as the list activity test requires.
        CategoryPostListActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        HelloNewYearActivity a = Robolectric.buildActivity(HelloNewYearActivity.class).setup().get();
        ViewGroup floors = a.findViewById(R.id.floor_container);
        assertTrue(TestServer.waitFor(() -> floors.findViewById(R.id.item_second) != null));
        floors.findViewById(R.id.item_second).performClick();
        // The intent the click started is used to build the list activity itself, so the list
        // really runs and is not only checked.
        CategoryPostListActivity list = Robolectric.buildActivity(CategoryPostListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View waterfall = list.findViewById(R.id.pullWaterfallView);
        assertEquals(View.VISIBLE, waterfall.getVisibility());
        // The waterfall rows are filled in after the posts load, so the thumbnail title is read
        // only once it exists.
        assertTrue(CategoryPostListActivityTest.until(() -> waterfall.findViewById(R.id.thumbnail_title) != null));
        // The thumbnail title shows the post's district_name and not its title.
        assertEquals("朝阳", ((TextView) waterfall.findViewById(R.id.thumbnail_title)).getText().toString());
        // The price "150" is shown with 元 after it, giving "150元".
        assertEquals("150元", ((TextView) waterfall.findViewById(R.id.thumbnail_price)).getText().toString());
    }

    // drawn with the host's own graphics: the banner shows and the floors come in under it
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerAndFloorsShowWhenDrawn() {
        // Under native graphics the banner is drawn for real; the test checks that it gets an
        // image once the floors have loaded.
        GJApplication.cachedObject = new Object();
        HelloNewYearActivity a = Robolectric.buildActivity(HelloNewYearActivity.class).setup().get();
        ViewGroup floors = a.findViewById(R.id.floor_container);
        assertTrue(TestServer.waitFor(() -> floors.findViewById(R.id.item_first) != null));
        // A null drawable would mean the banner image was never set.
        assertNotNull(((ImageView) a.findViewById(R.id.banner_image)).getDrawable());
    }
}
