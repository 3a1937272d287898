/*
 * Robolectric tests for the post page, PostContentActivity, run against a stub server that is
 * started once for the class. One test hands the page a post through AppDataCache and checks the
 * texts it shows. The other reaches the page from the title list, then follows the first
 * recommended house to a second page. Both read the screen by walking the decor view with texts.
 * Both wait with TestServer.waitFor, so each assertion is made only once the page has filled in.
 * The second test adds four houses to the server's shared post store, and any later reader of that
 * store sees them.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivityTest;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.control.PostTitleListActivity;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

/** ui-2: the older post page draws the content rows of a post the server sent to the list. */
@RunWith(RobolectricTestRunner.class)
public class PostContentScrollViewTest {
    /**
     * Shared by both tests: it is set before the first test runs and stopped after the last.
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

    /**
     * Collects the text of each shown TextView under view into out and returns out. It goes depth
     * first, with a parent before its children. The recursion still walks into hidden groups, but
     * isShown is false for their children, so those texts drop out too.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The loop condition checks instanceof again, so a plain View ends the recursion without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    // [ui-2]
    @Test
    public void showsPostHandedOverByTheList() throws Exception {
        GJApplication.cachedObject = new Object();
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for GJPhoneService now receives the binder of a freshly created service
        // instance, so the page can bind with no running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        // The post reaches the page by cache key, not inside the intent. A server post is written
        // to JSON, wrapped as a GJMessagePost and stored under a new key, and that key is passed
        // as extra_post.
        String key = AppDataCache.creatKey();
        AppDataCache.putData(key, new GJMessagePost(new JSONObject(Json.write(server.getStore().posts().get(1)))));
        Intent intent = new Intent(app, PostContentActivity.class).putExtra("extra_from", 1).putExtra("extra_post", key);
        PostContentActivity activity = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        // Waits until both the title and the contact name appear among the shown texts;
        // containsAll needs each one to match a whole text exactly.
        assertTrue(TestServer.waitFor(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>())
                .containsAll(List.of("中关村一居 拎包入住", "王经理"))));
        // Only the ending of the description is matched, so the page may put anything before it.
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).stream().anyMatch(t -> t.endsWith("步行到地铁五分钟。")));
    }

    // [control-22] 列表打开的房源页有推荐房源，点第一个按 puid 打开它 (fromType 38)，显示它的标题
    @Test
    public void recommendedHouseOpensByPuidAndShowsItsTitle() throws Exception {
        // Each of the four houses copies post 1 and overrides puid, id, title and city_index. The
        // final assertion expects the second of these titles to open from the first
        // recommendation.
        for (String[] h : new String[][]{{"50021", "双井一居 南北通透"}, {"50022", "回龙观两居 家电齐全"}, {"50023", "天通苑三居 可短租"}, {"50024", "望京一居 近公园"}}) {
            // A HashMap copy, so putAll leaves the stored post 1 unchanged.
            Map<String, Object> house = new HashMap<>(server.getStore().posts().get(1));
            house.putAll(Map.of("puid", h[0], "id", h[0], "title", h[1], "city_index", "0"));
            server.getStore().posts().add(house);
        }
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(CategoryPostListActivityTest.bindPhoneService(), PostTitleListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1);
        PostTitleListActivity activity = Robolectric.buildActivity(PostTitleListActivity.class, intent).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // The count of 4 matches the four houses added above; the null check covers the moment
        // before the adapter is set.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        // The position equals the header count, so the click lands on the first data row rather
        // than on a header.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Robolectric does not launch started activities, so the intent the list started is taken
        // back and built by hand.
        PostContentActivity page = Robolectric.buildActivity(PostContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Checks for null first, because the recommendation list may not exist until the post has
        // loaded; then it waits for its first child to be shown.
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.recommend_list) != null
                && ((ViewGroup) page.findViewById(R.id.recommend_list)).getChildAt(0).isShown()));
        ((ViewGroup) page.findViewById(R.id.recommend_list)).getChildAt(0).performClick();
        // The second page is built from the intent the first page started when its recommendation
        // was clicked.
        PostContentActivity other = Robolectric.buildActivity(PostContentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> texts(other.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(t -> t.startsWith("回龙观两居 家电齐全"))));
    }
}
