/*
 * Robolectric tests for the subscription screens: RssMainActivity listing subscriptions,
 * RssReceiver and GetDataService fetching a subscription's posts from the stub server into
 * storage, RssPostListActivity showing them, and the category screens reached from the add
 * control. Subscriptions are inserted through RssDataHelper by a helper that fills in a category-7
 * Subscriber for a given subcategory. Static state is reset by reflection around each test:
 * RssProvider's instance before, GJDataHelper's current city after. RssMainActivity's views are
 * found by position under the content root, where child 0 is the add control and child 1 is the
 * subscription list.
 */
package com.oblalor.android.rss.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.control.RssPostListActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssProvider;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.rss.db.PostRecord;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** [life-19] my subscriptions; [life-20] a subscription's broadcast fetches and stores its posts, which its row opens. */
@RunWith(RobolectricTestRunner.class)
public class RssMainActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The provider is a process-wide singleton: each test's application gets its own, as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // The field is static, so null is passed as the target and null is written as the new
        // value.
        Field instance = RssProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The chosen city is held in a static: forget it for the tests that follow. */
    @After
    public void forgetCity() throws Exception {
        // Only the first test saves a city, but clearing after every test keeps any order of tests
        // the same.
        Field city = GJDataHelper.class.getDeclaredField("currentCityInfo");
        city.setAccessible(true);
        city.set(null, null);
    }

    /** Subscribes to rented flats as the filter screens do. */
    private static Uri subscribe(Application app, int sub) {
        // Called before the insert; the stored subscriber later supplies the broadcastAction that
        // the first test sends.
        RssDataHelper.initBroadcastAction(app);
        Subscriber s = new Subscriber();
        s.categoryID = 7;
        s.categoryName = "房产";
        s.cityName = "北京";
        s.majorCategoryID = sub;
        s.majorCategoryName = "租房" + sub;
        // The content is an empty serialized map and the model reuses the same bytes; no district
        // is selected.
        s.content = Utils.serialize(new HashMap<String, Object>());
        s.model = s.content;
        s.selectDistrict = new byte[0];
        // The insert returns the content Uri used later to read the subscriber back and to address
        // the broadcast.
        Uri uri = RssDataHelper.insertOrUpdateSubscriber(app, s);
        assertNotNull(uri);
        return uri;
    }

    // [life-20] fetch subscription posts
    @Test
    public void broadcastFetchesAndStoresPosts() {
        Application app = RuntimeEnvironment.getApplication();
        Cityinfor city = new Cityinfor();
        city.scriptIndex = 12;
        // The current city is saved before the fetch; its scriptIndex of 12 is the only field set.
        GJDataHelper.saveCurrentCityInfo(app, city);
        Uri uri = subscribe(app, 1);
        Subscriber s = SubscriberTable.getSubscriber(app, uri);
        // The broadcast carries the subscriber's own action and Uri; the receiver responds by
        // starting a service, which is read next.
        new RssReceiver().onReceive(app, new Intent(s.broadcastAction).setData(uri));
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records the started service, so the IntentService is built and its
        // onHandleIntent is called by hand on the test thread.
        Robolectric.buildIntentService(GetDataService.class, service).create().get().onHandleIntent(service);
        // Polls until page 0 of the subscription's stored posts is non-empty, then checks that the
        // server saw a SubscribePosts call.
        assertTrue(TestServer.waitFor(() -> RssDataHelper.getPosts(app, s.identifier, 0) != null && !RssDataHelper.getPosts(app, s.identifier, 0).isEmpty()));
        assertTrue(server.getStore().calls().toString().contains("SubscribePosts"));
        // 我的订阅: tapping the subscription's row opens its stored posts under its name
        GJApplication.cachedObject = new Object();
        RssMainActivity main = Robolectric.buildActivity(RssMainActivity.class).setup().get();
        // Clicking row 0 of the subscription list starts RssPostListActivity for that
        // subscription.
        shadowOf((ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(0);
        RssPostListActivity list = Robolectric.buildActivity(RssPostListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter rowsShown = ((ListView) ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView()).getAdapter();
        assertEquals(2, rowsShown.getCount());
        assertEquals("望京两居室 精装修 近地铁", ((PostRecord) rowsShown.getItem(0)).getMessage().getValueByName("title"));
        // The title joins cityName "北京" and majorCategoryName, "租房" plus subcategory 1, with " -
        // ".
        assertEquals("北京 - 租房1", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
    }

    // [life-19] manage subscriptions
    @Test
    public void listShowsSubscriptionsAndAddOpensCategories() {
        Application app = RuntimeEnvironment.getApplication();
        subscribe(app, 5);
        GJApplication.cachedObject = new Object();
        RssMainActivity a = Robolectric.buildActivity(RssMainActivity.class).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The row count must match the subscribers the table returns, read with the argument 1,
        // rather than a fixed number.
        assertEquals(SubscriberTable.getSubscribers(app, 1).size(), ((ListView) root.getChildAt(1)).getAdapter().getCount());
        // Child 0 of the root is the add control; it opens RssCategoryActivity, whose first
        // category leads on to the subcategory screen.
        root.getChildAt(0).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(RssCategoryActivity.class.getName(), add.getComponent().getClassName());
        RssCategoryActivity c = Robolectric.buildActivity(RssCategoryActivity.class, add).setup().get();
        assertTrue(c.getListAdapter().getCount() > 0);
        shadowOf(c.getListView()).performItemClick(0);
        RssSubCategroyActivity sub = Robolectric.buildActivity(RssSubCategroyActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        java.util.ArrayList<android.view.View> titles = new java.util.ArrayList<android.view.View>();
        // Exactly one view shows the title text "选择子类别"; the back icon then finishes the screen.
        sub.getWindow().getDecorView().findViewsWithText(titles, "选择子类别", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        sub.findViewById(com.oblalor.android.R.id.back_icon).performClick();
        assertTrue(sub.isFinishing());
    }

    // [life-20] each row shows its count of posts still new; reading its list clears it
    @Test
    public void rowShowsCountOfNewPostsUntilItsListIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = subscribe(app, 3);
        Vector<GJMessagePost> posts = new Vector<GJMessagePost>();
        for (int i = 0; i < 3; i++) {
            posts.add(new GJMessagePost(new JSONObject().put("puid", "7000" + i).put("title", "整租 " + i)));
        }
        // savePosts returns how many posts it stored: 3 here, one for each built post.
        assertEquals(3, RssDataHelper.savePosts(app, uri, posts));
        GJApplication.cachedObject = new Object();
        ActivityController<RssMainActivity> main = Robolectric.buildActivity(RssMainActivity.class).setup();
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // getView builds a fresh row, so the count reflects stored state at the moment of the
        // call; here it shows all 3 posts as new.
        TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.new_message_text);
        assertEquals(android.view.View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        shadowOf(list).performItemClick(0);
        // The main screen is paused and stopped as the post list opens, and the list runs through
        // to destroy so the posts count as read.
        main.pause().stop();
        Robolectric.buildActivity(RssPostListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().pause().stop().destroy();
        // Restarting and resuming the main screen makes it read the counts again; a freshly built
        // row must now hide the count.
        main.restart().resume();
        count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.new_message_text);
        assertEquals(android.view.View.GONE, count.getVisibility());
    }
}
