/*
 * Drives the agent's refresh-schedule screen against one stub server that is shared by the whole
 * class. openSchedule logs in an agent and seeds a paid order. It then opens the post list, taps
 * the first row's menu and its refresh entry, and builds the schedule screen from the intent the
 * list started. The first test picks an interval and a count, adds a slot and submits, then reads
 * the refresh times and repeat flag the server stored on its first post. The second test draws
 * both spinners with native graphics and checks that the selected text fits inside its view.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.ui.TimeSlot;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** [control-20] an agent schedules timed refreshes of one post from the post's menu. */
@RunWith(RobolectricTestRunner.class)
public class PrecontractRefreshActivityTest {
    /**
     * Set once in startServer before any test runs, so the store's orders and posts carry over
     * from one test to the next.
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

    /** Opens the schedule of the agent's first post from its row menu, as the agent does; its choices loaded. */
    static PrecontractRefreshActivity openSchedule() {
        // Every opener in these tests sets a fresh cached object on the application before any
        // activity is built.
        GJApplication.cachedObject = new Object();
        // slots are offered from now to the day's end: run the day at noon, local time
        int offset = 12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        // The %+d format always prints a sign, so an offset of 3 gives "GMT+3" and -8 gives
        // "GMT-8". At 09:00 UTC the offset is 12 - 9 = 3, and at 20:00 UTC it is 12 - 20 = -8;
        // both put local time at noon. Nothing here restores the previous default zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        // Saves a login for user 1001, so the post list and the schedule requests run as that
        // logged-in agent.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "S", "T", "W");
        // The guard seeds the order only when the store has none, so a second call from another
        // test does not add a second order.
        if (server.getStore().control().orders.isEmpty()) { // one paid order of three refreshes for the post
            server.getStore().control().orders.add(Map.of("puid", "50001", "count", "3", "pay_status", "1"));
        }
        // setup() takes the list through create, start and resume; it opens with extra_type 1.
        HouseAgentPostListActivity list = Robolectric.buildActivity(HouseAgentPostListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class).putExtra("extra_type", 1)).setup().get();
        // The list is ready once its adapter exists and holds three rows. assertTrue fails the
        // test if waitFor reports that this never happened.
        assertTrue(TestServer.waitFor(() -> list.adapter != null && list.adapter.getCount() == 3));
        // Row 0's view is built straight from the adapter, with the list as parent, so the clicks
        // below reach the listeners the adapter binds to that row.
        View row = list.adapter.getView(0, null, (ListView) list.findViewById(IdRes.nD));
        // The row's menu is opened before its refresh entry is clicked, as an agent would do it.
        row.findViewById(IdRes.sm).performClick();
        row.findViewById(IdRes.reserve_refresh_layout).performClick();
        // The schedule screen is built from the intent the list recorded as started, so it gets
        // whatever extras the list put on it.
        PrecontractRefreshActivity schedule = Robolectric.buildActivity(PrecontractRefreshActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The choices count as loaded once the loading view is gone and the count spinner offers
        // four entries.
        assertTrue(TestServer.waitFor(() -> schedule.loadingView.getVisibility() == View.GONE && schedule.countSpinner.getCount() == 4));
        return schedule;
    }

    // [control-20] timed refreshes of an agent's post
    @Test
    public void reserveRefreshFromThePostMenuStoresTheScheduleOnThePost() {
        PrecontractRefreshActivity schedule = openSchedule();
        schedule.intervalSpinner.setSelection(1); // 5分钟
        schedule.countSpinner.setSelection(1); // 1次
        // Running the main looper lets the callbacks posted by the two setSelection calls happen
        // before any button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        schedule.findViewById(IdRes.new_order_button).performClick();
        schedule.findViewById(IdRes.add_selected_button).performClick();
        schedule.backIcon.performClick();
        schedule.repeatCheckBox.performClick();
        // The first slot is read after the add and back steps. Its hour and minute give the
        // expected stored value.
        TimeSlot slot = (TimeSlot) schedule.firstTypeItems.get(0);
        schedule.submitText.performClick();
        assertTrue(TestServer.waitFor(schedule::isFinishing));
        Map<String, Object> post = server.getStore().posts().get(0);
        // For example, a slot at 12:30 is stored as 12 * 100 + 30 = 1230, sent as the string
        // "1230". The list holds one entry because one slot was added.
        assertEquals(List.of(String.valueOf(slot.hour * 100 + slot.minute)), post.get("refresh_times"));
        // After the repeat check box has been clicked once, the stored repeat flag must be "0".
        assertEquals("0", post.get("refresh_repeat"));
    }

    // [control-20] the chosen interval and count show whole in their drop-downs
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenIntervalAndCountShowWhole() {
        PrecontractRefreshActivity schedule = openSchedule();
        shadowOf(Looper.getMainLooper()).idle();
        // Native graphics give the text layouts real heights. The check fails for either spinner
        // whose selected text is taller than its view, which means the text is cut off.
        for (Spinner spinner : new Spinner[]{schedule.intervalSpinner, schedule.countSpinner}) {
            TextView chosen = (TextView) spinner.getSelectedView();
            assertTrue(chosen.getLayout().getHeight() <= chosen.getHeight());
        }
    }
}
