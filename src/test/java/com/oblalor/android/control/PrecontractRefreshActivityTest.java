package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;

import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [control-20] an agent schedules timed refreshes of one post from the post's menu. */
@RunWith(RobolectricTestRunner.class)
public class PrecontractRefreshActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [control-20] timed refreshes of an agent's post
    @Test
    public void reserveRefreshInThePostMenuOpensTheLoadedSchedule() throws Exception {
        GJApplication.cachedObject = new Object();
        HouseAgentPostListActivity list = Robolectric.buildActivity(HouseAgentPostListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class).putExtra("extra_type", 1)).setup().get();
        View row = new View(list); // a row of the list holds its post
        row.setTag(new GJMessagePost(new JSONObject(Map.of("house_id", "50001", "type", "1", "title", "望京两居室"))));
        list.expandHelper.showMenu(new LinearLayout(list), row, 0);
        list.expandHelper.menuView.findViewById(IdRes.reserve_refresh_layout).performClick();
        PrecontractRefreshActivity schedule = Robolectric.buildActivity(PrecontractRefreshActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> schedule.loadingView.getVisibility() == View.GONE));
        assertFalse(schedule.isFinishing());
        assertEquals(View.VISIBLE, schedule.contentView.getVisibility());
    }
}
