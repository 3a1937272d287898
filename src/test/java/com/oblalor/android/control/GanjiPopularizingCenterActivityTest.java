/*
 * Tests the promotion centre for a signed-in broker. The test saves login values for user "1001",
 * opens the centre, and waits for the dashboard to show. It then taps the promoted-posts item and
 * captures the list intent that is started. Next it switches to the shop tab, waits for its empty
 * layout, and taps the open-shop button. Each started intent is checked for its target class and
 * its one integer extra.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-30: the promotion centre, a broker's house entries and service shops on two tabs. */
@RunWith(RobolectricTestRunner.class)
public class GanjiPopularizingCenterActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [control-30] promotion centre shows a broker's dashboard and opens the promoted posts; the shop tab offers to open a shop
    @Test
    public void brokerSeesDashboardAndOpensPromotedPosts() {
        GJApplication.cachedObject = new Object();
        // Storing the login values first makes the centre load data for user "1001" as the
        // signed-in account.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "S", "T", "W");
        // The intent carries the centre's action string, and setClass points it at the activity
        // explicitly.
        Intent intent = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity")
                .setClass(RuntimeEnvironment.getApplication(), GanjiPopularizingCenterActivity.class);
        GanjiPopularizingCenterActivity activity = Robolectric.buildActivity(GanjiPopularizingCenterActivity.class, intent).setup().get();
        // A visibility of 0 is View.VISIBLE.
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.dashboard).getVisibility() == 0));
        activity.findViewById(R.id.tuiguangzhong_item).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseAgentPostListActivity.class.getName(), list.getComponent().getClassName());
        // The promoted-posts item opens the broker's post list with "extra_type" 1.
        assertEquals(1, list.getIntExtra("extra_type", 0));
        activity.findViewById(R.id.service_shop_tab).performClick();
        // The shop tab shows its empty layout, together with the open-shop button used next.
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == 0));
        activity.findViewById(R.id.open_shop_button).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), open.getComponent().getClassName());
        // Opening a shop starts the category list with "extra_category_id" -2.
        assertEquals(-2, open.getIntExtra("extra_category_id", 0));
    }
}
