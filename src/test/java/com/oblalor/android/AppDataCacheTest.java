/*
 * Fetches the category versions and the city data for one city from the test server. It then
 * checks that the categories and the city's districts can be read back from AppDataCache.
 */
package com.oblalor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblalor.android.data.city.City;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A chosen city's categories and districts are fetched from the server and kept for the screens. */
@RunWith(RobolectricTestRunner.class)
public class AppDataCacheTest {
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
    public void categoriesAndCityDataAreFetchedAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        City city = new City("12", "北京", 0, 12);
        List<Boolean> got = new ArrayList<>();
        AppDataCache.fetchCategoryVersions(context, (ok, task) -> got.add(ok), city, false);
        AppDataCache.loadCityData(context, city, false, (ok, task) -> got.add(ok));
        // Each callback adds its success flag, so two entries mean both requests answered; since
        // both must be true, the order they arrive in does not matter.
        assertTrue(TestServer.waitFor(() -> got.size() == 2));
        assertEquals(List.of(true, true), got);
        assertEquals("房产", AppDataCache.getCategory(7).getName());
        // loadCityInfo returns true here and fills city.districts, which the next line reads.
        assertTrue(AppDataCache.loadCityInfo(context, city));
        assertEquals("朝阳", city.districts.get(0).name);
    }
}
