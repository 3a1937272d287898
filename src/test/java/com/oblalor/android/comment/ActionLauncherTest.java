/*
 * Robolectric tests that build a bare host activity, call the launcher's static open methods on it
 * and read back from the shadow activity the intent each one started. The stub server starts once
 * for the class and stops after it. The first test checks a web page, a category list built from
 * an item's JSON, and a request that starts nothing. The second test adds a tagged post to the
 * store and waits for the list launch, because that intent is not queued at once.
 */
package com.oblalor.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.CategoryPostListActivityTest;
import com.oblalor.android.data.datamodel.CategoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Opening each kind of action target. */
@RunWith(RobolectricTestRunner.class)
public class ActionLauncherTest {
    /**
     * Both tests share this server through its store, and the second test adds a post to it
     * without removing it.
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

    // [life-9] web page, category list from an ad item, and a topic of an unsupported category
    @Test
    public void opensWebPageCategoryListOrNothing() throws Exception {
        GJApplication.cachedObject = new Object();
        GJActivity host = Robolectric.buildActivity(GJActivity.class).setup().get();
        // Only the target class, the URL extra and the absence of an opening-animation extra are
        // checked for this call with -1 and true.
        ActionLauncher.openWebView(host, "帮助", "http://m.example/help", -1, true);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.example/help", web.getStringExtra("URL"));
        assertFalse(web.hasExtra("extra_open_anim_in"));
        // The item carries its query parameters as an escaped JSON string, so the list must
        // receive the inner text {"q":1} unchanged, with id 3 as the subcategory extra and
        // showType 2 as the display style.
        ActionLauncher.openPost(host, CategoryItem.fromJson(new JSONObject("{\"id\":\"3\",\"title\":\"二手手机\",\"dataSource\":2,"
                + "\"dataParams\":{\"showType\":2,\"filterParams\":\"{}\",\"queryParams\":\"{\\\"q\\\":1}\"}}")));
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("extra_subcategory_id", 0));
        assertEquals("{\"q\":1}", list.getStringExtra("extra_query_params"));
        assertEquals(2, list.getIntExtra("extra_display_style", 0));
        // Category 7 with config id tag starts nothing, so getNextStartedActivity finds no queued
        // intent and returns null.
        ActionLauncher.openFromJson(host, "{\"categoryId\":7,\"configId\":\"tag\"}");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    // [life-9] the second-hand operation zone opens the list of its tag, which shows the category's post of that tag
    @Test
    public void operationZoneOpensItsTagList() {
        // Copies the store's first post so the new one keeps its other fields, then overrides the
        // id, title and category fields to place it under category 14 and tag 88.
        Map<String, Object> phone = new HashMap<>(server.getStore().posts().get(0));
        phone.putAll(Map.of("puid", "60088", "title", "九成新手机", "CategoryId", "14", "major_category", "88"));
        server.getStore().posts().add(phone);
        // Binds the phone service that the list screen asks for, before the host or the list is
        // built.
        CategoryPostListActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        GJActivity host = Robolectric.buildActivity(GJActivity.class).setup().get();
        ActionLauncher.openFromJson(host, "{\"categoryId\":14,\"configId\":\"88\"}");
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        assertTrue(TestServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("手机数码", list.getStringExtra("extra_subcategory_name"));
        // Builds the list from the exact intent the launcher started, then idles the looper until
        // the added tagged post is the only title shown.
        CategoryPostListActivity posts = Robolectric.buildActivity(CategoryPostListActivity.class, list).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> CategoryPostListActivityTest.titles(posts).equals(List.of("九成新手机"))));
    }
}
