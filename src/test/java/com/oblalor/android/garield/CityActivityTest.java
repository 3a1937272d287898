/*
 * Exercises the city-choice screens against a stub server shared by the class, for each way of
 * choosing a city: a list row, the located city, or the search screen. Each test calls
 * Screens.installed(null) first, the same value LaunchActivityTest uses for the case where no city
 * has been chosen. Each choice is checked through the next started intent from Screens.next(), the
 * stored city id, and for the list row also the districts and the server calls.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [garield-3] Choosing the city from the list, the located city or by search stores it and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    /**
     * Set once in startServer and read in pickingCityStoresItAndOpensMain for the recorded calls.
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
    public void pickingCityStoresItAndOpensMain() throws Exception {
        Screens.installed(null);
        // extra_from_launch is true, as LaunchActivity sends it, and the choice here must then go
        // on to MainActivity.
        CityActivity city = Robolectric.buildActivity(CityActivity.class,
                new Intent().putExtra("extra_from_launch", true)).setup().get();
        // Clicks position 1 with no view and id 0. The next test finds 北京 in the row at position
        // 1, so this choice must store city id 12 and 朝阳 as the current city's first district.
        city.listView.performItemClick(null, 1, 0);
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertEquals("12", RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).getString("city_id", null));
        assertEquals("朝阳", DataUtils.getCurrentCity(city).districts.get(0).name);
        // The choice must also have asked the server for GetLastGeography.
        assertTrue(server.getStore().calls().toString().contains("GetLastGeography"));
    }

    // [garield-3] a city with another after it in its group has a line under it, not a mark beside its name
    @Test
    public void citiesOfAGroupAreSeparatedByALine() throws Exception {
        Screens.installed(null);
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        // Builds the row at position 1 straight from the adapter, without a parent list layout
        // pass.
        View row = city.listView.getAdapter().getView(1, null, city.listView);
        // Measures at exactly 480 pixels wide with an unspecified height, then lays out. Until
        // layout runs, getWidth would still be 0.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        assertEquals("北京", ((TextView) row.findViewById(R.id.city_item_text)).getText().toString());
        View mark = row.findViewById(R.id.city_item_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The mark must be visible and as wide as the whole 480-pixel row, which makes it a line
        // across the row.
        assertEquals(480, mark.getWidth());
    }

    @Test
    public void locatedCityIsOfferedAndChosen() throws Exception {
        Screens.installed(null);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        // The simulated GPS fix at 31.23, 121.47 is set before the activity is built, so the
        // screen can read it from its start.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shanghai);
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        View located = city.findViewById(R.id.activity_city_gps_linearlayout);
        // The located-city row appears only after the location is resolved to a city, so the test
        // polls for it.
        assertTrue(TestServer.waitFor(() -> located.getVisibility() == View.VISIBLE));
        assertEquals("上海", ((TextView) city.findViewById(R.id.activity_city_gps_textview)).getText().toString());
        located.performClick();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        // Choosing the located 上海 must store city id 1300.
        assertEquals("1300", DataUtils.getCityId(city));
    }

    // [garield-3] a found city shows its name and is chosen
    @Test
    public void searchByNameChoosesCityAndReturns() throws Exception {
        Screens.installed(null);
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        // Clicking the search field starts the search screen, which is then built from the intent
        // it was given.
        city.findViewById(R.id.activity_city_search_input).performClick();
        Intent search = shadowOf(city).getNextStartedActivity();
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class, search).setup().get();
        ((EditText) screen.findViewById(R.id.center_edit)).setText("sh");
        ListView list = (ListView) screen.findViewById(R.id.activity_city_filter_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("上海", ((TextView) row.findViewById(R.id.activity_city_filter_listview_item_textview)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Takes the intent started by the choice without checking it.
        Screens.next();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The search screen itself must have stored 1300 as the city id before finishing with
        // RESULT_OK.
        assertEquals("1300", DataUtils.getCityId(screen));
    }
}
