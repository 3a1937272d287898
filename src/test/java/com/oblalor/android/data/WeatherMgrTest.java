/*
 * Fetches the current city's weather with a listener and checks the first of three days. It then
 * sends the update broadcast and waits for a further non-null call. The listener may be called
 * with null, so the list is filtered for the first non-null list of days.
 */
package com.oblalor.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamodel.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The weather of the current city is fetched, and refreshed for registered listeners on the update broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMgrTest {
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
    public void fetchesThreeDaysAndRefreshesOnBroadcast() {
        List<ArrayList> got = new ArrayList<>();
        // The listener only appends, so got records every call in order, nulls included.
        WeatherListener listener = got::add;
        WeatherMgr.fetchWeather(listener);
        assertTrue(TestServer.waitFor(() -> got.stream().anyMatch(l -> l != null)));
        ArrayList days = got.stream().filter(l -> l != null).findFirst().get();
        WeatherInfo today = (WeatherInfo) days.get(0);
        assertEquals(3, days.size());
        assertEquals("今天", today.label);
        assertEquals("晴 北风3级", today.desc);
        assertEquals(DrawableIds.ICON_SUNNY, today.iconRes);
        assertEquals("80", today.pmNum);
        assertEquals("明天", ((WeatherInfo) days.get(1)).label);
        // Counts the calls made so far, so only a call made after the broadcast can satisfy the
        // wait below.
        int before = got.size();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WeatherMgr.UPDATE_WEATHER_ACTION));
        assertTrue(TestServer.waitFor(() -> got.size() > before && got.get(got.size() - 1) != null));
        // Removing the listener stops later broadcasts from adding to this test's list.
        WeatherMgr.removeListener(listener);
    }
}
