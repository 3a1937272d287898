/*
 * Checks a broker's two lists of house posts: type 1 is the promoted posts and type 2 is the posts
 * waiting. The tests log in as broker 1001, build the list, wait for the adapter to load from the
 * stub server, and build rows with the adapter's getView. Stopping a promotion and promoting again
 * change the "premier" field of the post in the server's store, and the tests check that field.
 * The paging test adds posts to the shared store and removes them again in a finally block, so the
 * other tests still see three promoted posts.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.garield.AgentTest;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** control-19: a broker's promoted and waiting house posts: stop a promotion, promote again. */
@RunWith(RobolectricTestRunner.class)
public class HouseAgentPostListActivityTest {
    /**
     * Shared by the whole class; the store's posts change across the tests.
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

    // [control-19] broker stops a promotion, then promotes the post again from the waiting list
    @Test
    public void stoppedPromotionMovesToTheWaitingListAndBack() {
        GJApplication.cachedObject = new Object();
        // The lists belong to the logged-in broker, so the login is saved before the activity is
        // built.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "S", "T", "W");
        // extra_type 1 opens the promoted list; the waiting list below uses 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class).putExtra("extra_type", 1);
        HouseAgentPostListActivity activity = Robolectric.buildActivity(HouseAgentPostListActivity.class, intent).setup().get();
        // Used only as the parent when rows are built by hand.
        ListView list = (ListView) activity.findViewById(IdRes.nD);
        // The adapter is created when the first page arrives, so the wait checks it for null
        // before counting: broker 1001 has three promoted posts.
        assertTrue(TestServer.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 3));
        // Passing a null convertView makes the adapter build a new row for position 0.
        View row = activity.adapter.getView(0, null, list);
        assertEquals("望京两居室 精装修 近地铁", ((TextView) row.findViewById(IdRes.tV)).getText().toString());
        // The click on IdRes.sm comes before the click on the cancel layout of the same row.
        row.findViewById(IdRes.sm).performClick();
        row.findViewById(IdRes.cancel_promote_layout).performClick();
        // Stopping a promotion asks for confirmation first; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the stop is done, the promoted list drops from 3 rows to 2.
        assertTrue(TestServer.waitFor(() -> activity.adapter.getCount() == 2));
        // The first post in the store is the stopped one, and its "premier" field is now "0".
        assertEquals("0", server.getStore().posts().get(0).get("premier"));
        // A second activity of the same class, this time with type 2, shows the waiting list.
        HouseAgentPostListActivity waiting = Robolectric.buildActivity(HouseAgentPostListActivity.class,
                new Intent(activity, HouseAgentPostListActivity.class).putExtra("extra_type", 2)).setup().get();
        // The stopped post is the only post waiting.
        assertTrue(TestServer.waitFor(() -> waiting.adapter != null && waiting.adapter.getCount() == 1));
        Button promote = (Button) waiting.adapter.getView(0, null, list).findViewById(IdRes.qx);
        assertEquals("推广", promote.getText().toString());
        promote.performClick();
        // 0 is View.VISIBLE; the test takes errorView becoming visible as the sign that the
        // promote request has finished.
        assertTrue(TestServer.waitFor(() -> waiting.errorView.getVisibility() == 0));
        // Promoting again sets the same post's "premier" field back to "1".
        assertEquals("1", server.getStore().posts().get(0).get("premier"));
    }

    // [control-19] each row tells how often its post was visited yesterday and in all
    @Test
    public void rowsTellThePostsVisits() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "S", "T", "W");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class).putExtra("extra_type", 1);
        HouseAgentPostListActivity activity = Robolectric.buildActivity(HouseAgentPostListActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 3));
        View row = activity.adapter.getView(0, null, (ListView) activity.findViewById(IdRes.nD));
        // The count before the slash is yesterday's visits and the one after it is the total, so
        // 12 yesterday and 340 in all.
        assertTrue(((TextView) row.findViewById(IdRes.tZ)).getText().toString().endsWith(" 访问统计: 12/340"));
    }

    // [control-19] each tap on the more bar adds the next page: 10, 20, then 25 rows in order
    @Test
    public void eachMoreTapAddsTheNextPage() {
        // The 22 added posts are listed after the broker's three, so the full list is 25 rows.
        List<Map<String, Object>> added = AgentTest.addAgentPosts(server, 22); // after broker 1001's three promoted posts
        // The added posts go into the shared store, so the finally block removes them even when an
        // assertion fails.
        try {
            GJApplication.cachedObject = new Object();
            LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "S", "T", "W");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class).putExtra("extra_type", 1);
            HouseAgentPostListActivity activity = Robolectric.buildActivity(HouseAgentPostListActivity.class, intent).setup().get();
            // Both suppliers are read again after each tap: the adapter's items, or an empty list
            // before the adapter exists, and the page the loader has reached.
            List<String> titles = AgentTest.titlesAfterTwoMoreTaps(activity, () -> activity.adapter == null ? List.of() : activity.adapter.getItems(),
                    () -> activity.postLoader.loadedPage);
            assertEquals(25, titles.size());
            // Rows 0 to 2 are the broker's own posts, so row 10 is the eighth added post (10 - 3 +
            // 1 = 8), "加房08".
            assertEquals("加房08", titles.get(10));
            // In the same way, the last row, 24, is the 22nd added post (24 - 3 + 1 = 22).
            assertEquals("加房22", titles.get(24));
        } finally {
            server.getStore().posts().removeAll(added);
        }
    }
}
