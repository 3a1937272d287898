/*
 * Tests the operation zone: a screen of numbered tiles opened from an ad item. The open helper
 * wraps the given tile objects in a zone item's "itemList". It passes that item to
 * ActionLauncher.openPost from a bare host activity, then builds GjOperateActivity from the intent
 * that was started. Tiles are numbered from 1 in the view ids and follow the order of the list. A
 * tile with "dataSource" 3 opens a web page, and one with "dataSource" 2 opens a category post
 * list.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.datamodel.CategoryItem;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The operation zone: a zone item's tiles, and a tap on one opening its target. */
@RunWith(RobolectricTestRunner.class)
public class GjOperateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens a zone of the given tiles as a tapped ad item does. */
    private static GjOperateActivity open(String tiles) throws Exception {
        GJApplication.cachedObject = new Object();
        GJActivity host = Robolectric.buildActivity(GJActivity.class).setup().get();
        ActionLauncher.openPost(host, CategoryItem.fromJson(new JSONObject("{\"title\":\"数码专区\",\"shortTitle\":\"好货\",\"dataSource\":1,"
                + "\"dataParams\":{\"itemList\":[" + tiles + "]}}")));
        // The started intent is read from the host's shadow, so the zone is built by hand rather
        // than launched.
        return Robolectric.buildActivity(GjOperateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    // [control-31] operation zone tiles
    @Test
    public void zoneShowsTilesAndTapOpensWebPage() throws Exception {
        // Both tiles open web pages. Tile 2 maps to the second object, "电脑", and its wapurl.
        GjOperateActivity zone = open("{\"title\":\"手机\",\"dataSource\":3,\"dataParams\":{\"wapurl\":\"http://m.example/phone\"}},"
                + "{\"title\":\"电脑\",\"dataSource\":3,\"dataParams\":{\"wapurl\":\"http://m.example/pc\"}}");
        assertEquals("数码专区", ((TextView) zone.findViewById(R.id.title_text)).getText().toString());
        assertEquals("电脑", ((TextView) zone.findViewById(R.id.tile_name_2)).getText().toString());
        // The tapped tile's wapurl is passed to WebViewActivity in the "URL" extra.
        zone.findViewById(R.id.tile_button_2).performClick();
        Intent web = shadowOf(zone).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.example/pc", web.getStringExtra("URL"));
    }

    // a tap on a tile past the zone's items opens nothing and the zone stays open
    @Test
    public void tapOnATilePastTheItemsOpensNothing() throws Exception {
        GjOperateActivity zone = open("{\"title\":\"手机\",\"dataSource\":3,\"dataParams\":{\"wapurl\":\"http://m.example/phone\"}},"
                + "{\"title\":\"电脑\",\"dataSource\":3,\"dataParams\":{\"wapurl\":\"http://m.example/pc\"}}");
        // Only two items exist, so tile 3 has nothing behind it. The tap starts nothing and leaves
        // the zone open.
        zone.findViewById(R.id.tile_button_3).performClick();
        assertNull(shadowOf(zone).getNextStartedActivity());
        assertFalse(zone.isFinishing());
    }

    // a tile's picture shows in its tile
    @Test
    public void tileShowsItsPicture() throws Exception {
        // The picture URL points at the stub server, so the image is fetched asynchronously and
        // the test polls for the background.
        GjOperateActivity zone = open("{\"title\":\"手机\",\"imgUrl\":\"" + server.getBaseUrl() + "/images/seed-50001.png\","
                + "\"dataSource\":3,\"dataParams\":{\"wapurl\":\"http://m.example/phone\"}}");
        View picture = zone.findViewById(R.id.tile_image_layout_1).findViewById(R.id.categoryImage);
        assertTrue(TestServer.waitFor(() -> picture.getBackground() != null));
    }

    // a post-list tile opens the list of its query's category; one whose query names no category opens nothing
    @Test
    public void postListTileNeedsCategory() throws Exception {
        // Here "queryParams" is a JSON string nested inside the JSON. Its categoryId 14 and
        // majorCategoryScriptIndex 3 become "extra_category_id" 14 and "extra_subcategory_id" 3.
        // The second tile's query has no category.
        GjOperateActivity zone = open("{\"title\":\"相机\",\"dataSource\":2,\"dataParams\":{\"filterParams\":\"{}\",\"queryParams\":"
                + "\"{\\\"SearchPostsByJson2\\\":{\\\"categoryId\\\":14,\\\"majorCategoryScriptIndex\\\":3}}\"}},"
                + "{\"title\":\"其他\",\"dataSource\":2,\"dataParams\":{\"queryParams\":\"{\\\"SearchPostsByJson2\\\":{}}\"}}");
        zone.findViewById(R.id.tile_button_1).performClick();
        Intent list = shadowOf(zone).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(14, list.getIntExtra("extra_category_id", 0));
        assertEquals(3, list.getIntExtra("extra_subcategory_id", 0));
        zone.findViewById(R.id.tile_button_2).performClick();
        // The tile whose query has no category starts nothing.
        assertNull(shadowOf(zone).getNextStartedActivity());
    }
}
