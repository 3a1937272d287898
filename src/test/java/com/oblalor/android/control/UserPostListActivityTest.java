/*
 * Drives the poster's-posts list and the recommended-houses list against the stub server and
 * checks the titles each shows. One test opens the list directly with a phone, a category and a
 * subcategory. Another reaches the list by clicking the listing row on a house post's detail page
 * and replaying the intent that click started. A third opens the houses list twice in a row and
 * checks that its cache entry is empty once the list is destroyed. Waiting and title reading reuse
 * the helpers of CategoryPostListActivityTest.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Json;
import stubserver.StubServer;

/** control-18 and control-14: lists a post detail opens, the poster's other posts and related houses. */
@RunWith(RobolectricTestRunner.class)
public class UserPostListActivityTest {
    /**
     * Shared by every test of the class; it is started once before them and stopped once after
     * them.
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

    @Test
    public void publishedPostsOfThePhoneInTheCategory() {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPostListActivity.class).putExtra("extra_from", 23)
                .putExtra("extra_title", "已发布帖子").putExtra("extra_phone_number", "13900000002")
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 3);
        UserPostListActivity activity = Robolectric.buildActivity(UserPostListActivity.class, intent).setup().get();
        // The test polls until any title shows before it compares the full list, so a list still
        // loading does not fail the check.
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(activity).isEmpty()));
        assertEquals(List.of("陆家嘴次卧合租 限女生"), CategoryPostListActivityTest.titles(activity));
    }

    // [control-18] a private poster's house detail counts their posts and lists them
    @Test
    public void houseDetailOpensThePostersPosts() {
        CategoryPostListActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        // The detail screen gets only puid 50004 and fetches the post itself; the notice and the
        // listing row are read only after detail.post is set.
        com.oblalor.android.garield.details.control.PostDetailActivity detail = Robolectric.buildActivity(
                com.oblalor.android.garield.details.control.PostDetailActivity.class, new Intent().putExtra("puid", "50004")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        assertEquals("该用户在房产类别发布了1条信息", ((android.widget.TextView) detail.findViewById(R.id.sellerNotice)).getText().toString());
        detail.findViewById(R.id.layout_personal_company_listing).performClick();
        // The intent started by the listing row's click is replayed to build the list, so the list
        // gets exactly the extras the detail page chose.
        UserPostListActivity activity = Robolectric.buildActivity(UserPostListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> CategoryPostListActivityTest.titles(activity).equals(List.of("陆家嘴次卧合租 限女生"))));
    }

    // [control-14] a second list shows its own rows only; a closed list leaves no rows behind
    @Test
    public void recommendedHousesOfAPost() throws Exception {
        // The post handed to the houses list is rebuilt from the store's first seeded post,
        // written to JSON and parsed back.
        GJMessagePost post = new GJMessagePost(new JSONObject(Json.write(server.getStore().posts().get(0))));
        ActivityController<HouseListActivity> controller = null;
        // Two rounds build two lists in turn; the second must show the same single row, not the
        // first list's rows added to its own.
        for (int i = 0; i < 2; i++) {
            GJApplication.cachedObject = new Object();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class).putExtra("extra_title", "推荐房源")
                    .putExtra("extra_post", AppDataCache.putTempData(post)).putExtra("extra_from", 25);
            controller = Robolectric.buildActivity(HouseListActivity.class, intent).setup();
            HouseListActivity activity = controller.get();
            assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(activity).isEmpty()));
            assertEquals(List.of("中关村一居 拎包入住"), CategoryPostListActivityTest.titles(activity));
        }
        // The cache key is read from the list of the last round, so the check after destroy
        // targets that list's entries.
        String key = controller.get().dataLoader.getCacheKey();
        controller.destroy();
        assertEquals(0, PostCache.getInstance().getPostsByCacheKey(key).getCount());
    }
}
