/*
 * Tests two map screens against a stub server, with a faked last known location on both the
 * network and GPS providers at 39.99, 116.47. MapActivity must resolve that place to a city and
 * return it as its result; HouseShopMapActivity must load the two nearby shops, show a shop's
 * agents when its marker is tapped, and handle locating again, an agent without a credit score and
 * a start with no location. The main looper's clock is advanced by two seconds after setup, which
 * gives delayed work on the main thread time to run before the server-backed checks are waited on.
 * Tests that change the stub server's shared data restore it or add only what they check.
 */
package com.oblalor.android.garield.roomshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.lib.location.LocationInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Picking a request's place on the map, and the map of nearby house shops. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Started once for the class; its user and chat data are shared by all tests here.
     */
    private static StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Runs before each test, so every screen sees the same place unless a test replaces it.
     */
    @Before
    public void locatedInBeijing() {
        GJApplication.cachedObject = new Object();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.47);
        // Stamped with the current time, so the fix is as recent as possible when the screen reads
        // it.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Both providers report the same fix, so the result is the same whichever provider the
        // screen asks.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    // [garield-19] pick the request's place on a map
    @Test
    public void mapReturnsTheLocatedPlace() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
        // Advances the main looper's clock by two seconds, so posted and delayed locating steps
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestServer.waitFor(() -> map.locationInfo != null));
        TestServer.waitFor(() -> ((TextView) map.findViewById(R.id.address)).getText().length() > 0);
        assertTrue(((TextView) map.findViewById(R.id.address)).getText().toString().contains("北京"));
        map.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        LocationInfo info = (LocationInfo) shadowOf(map).getResultIntent().getSerializableExtra("location_info");
        // The place is returned with cityScriptIndex 12 and the exact coordinates of the faked
        // fix.
        assertEquals(12, info.cityScriptIndex);
        assertEquals(39.99, info.getLatitude(), 1e-6);
        assertEquals(116.47, info.getLongitude(), 1e-6);
    }

    // [garield-31] map of nearby house shops
    @Test
    public void shopMapShowsNearbyShopsAndTheirAgents() {
        Screens.installed("12");
        // One chat from user 2001 to agent 1001 is recorded, which makes that agent's row read one
        // contact further down.
        server.getStore().chat().sent().add(Map.of("toUser", Map.of("id", "1001"), "msgs", List.of(Map.of("fromUserId", "2001"))));
        HouseShopMapActivity map = Robolectric.buildActivity(HouseShopMapActivity.class, new Intent(app, HouseShopMapActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestServer.waitFor(() -> map.agentInfos.size() == 2));
        assertEquals("安居房产望京店", map.agentInfos.get(0).customerName);
        // The shop query starts with latitude then longitude, taken from the faked fix.
        assertTrue(map.lastQuery.startsWith("39.99,116.47"));
        // Tapping the first marker loads that shop's agents into the drawer's list.
        map.agentOverlay.onTap(0);
        ListView agents = map.findViewById(R.id.agent_listview);
        // The adapter counts the list's header and footer rows, so both are subtracted to leave
        // the single agent.
        assertTrue(TestServer.waitFor(() -> agents.getAdapter() != null
                && agents.getAdapter().getCount() - agents.getHeaderViewsCount() - agents.getFooterViewsCount() == 1));
        assertEquals("安居房产望京店", ((TextView) map.findViewById(R.id.agent_name)).getText().toString());
        // Position getHeaderViewsCount() is the first agent row, past any headers.
        TextView contacts = agents.getAdapter().getView(agents.getHeaderViewsCount(), null, agents).findViewById(R.id.agent_lv_text);
        assertEquals("1人联系过", contacts.getText().toString());
    }

    // [garield-31] locating again where the map already is closes the locating dialog and allows another locate
    @Test
    public void relocatingAtTheSamePlaceEndsTheLocating() {
        Screens.installed("12");
        HouseShopMapActivity map = Robolectric.buildActivity(HouseShopMapActivity.class, new Intent(app, HouseShopMapActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestServer.waitFor(() -> map.agentInfos.size() == 2));
        // Locating again at the same place as the map must clear requestingLocation and close the
        // dialog, or no further locate can start.
        map.findViewById(R.id.location).performClick();
        assertTrue(TestServer.waitFor(() -> {
            // Each check first runs half a second of main-thread work, so the locating steps
            // advance between checks.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !map.requestingLocation && !map.locationDialog.isShowing();
        }));
    }

    // [garield-31] a shop's agent without a credit score is listed with no stars, and a chat with him opens
    @Test
    public void agentWithoutCreditScoreIsListedAndChattedWith() {
        Screens.installed("12");
        // Agent 1001's record on the stub server is changed in place; get() throws if that user is
        // missing.
        Map<String, Object> agent = server.getStore().users().stream().filter(u -> "1001".equals(u.get("LoginId"))).findFirst().get();
        // An empty creditScore is the case under test; the finally block removes it again, since
        // the server's data is shared with later tests.
        agent.put("creditScore", "");
        try {
            HouseShopMapActivity map = Robolectric.buildActivity(HouseShopMapActivity.class, new Intent(app, HouseShopMapActivity.class)).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(TestServer.waitFor(() -> map.agentInfos.size() == 2));
            map.agentOverlay.onTap(0);
            ListView agents = map.findViewById(R.id.agent_listview);
            assertTrue(TestServer.waitFor(() -> agents.getAdapter() != null
                    && agents.getAdapter().getCount() - agents.getHeaderViewsCount() - agents.getFooterViewsCount() == 1));
            View row = agents.getAdapter().getView(agents.getHeaderViewsCount(), null, agents);
            // No score must give zero stars, not a failure while the row is built.
            assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingbar2)).getRating(), 0f);
            row.findViewById(R.id.iv_communicate).performClick();
            assertEquals(ExImChatRoomActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        } finally {
            agent.remove("creditScore");
        }
    }

    // [garield-31] no shop's drawer shows before a shop is tapped, even with no fix to find shops by
    @Test
    public void noShopDrawerBeforeATap() {
        Screens.installed("12");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clearing both providers overrides the fix set before each test, so there is no place to
        // find shops by.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        HouseShopMapActivity map = Robolectric.buildActivity(HouseShopMapActivity.class, new Intent(app, HouseShopMapActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, map.findViewById(R.id.ctlSlidingDrawer).getVisibility());
    }
}
