/*
 * Covers choosing "my community" through tabs, by district, then area, then a community from the
 * server, and through a name search. open() makes a city with one district holding one area the
 * current city, then builds the activity, so position 0 on the first two tabs is the only choice.
 * Two clicks at position 0 are expected to reach tab 2, where communities arrive from the server.
 * Each test waits for that tab and a non-empty adapter before going on. A chosen community must
 * end up in the "xiaoqu" preferences under name.
 */
package com.oblalor.android.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [life-3] choose my community: district, then area, then a community from the server. */
@RunWith(RobolectricTestRunner.class)
public class XiaoQuListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static XiaoQuListActivity open() {
        // The city and district are built in memory only; nothing else in the tests reads their
        // numbers.
        City city = new City("12", "北京", 0, 12);
        District district = new District(city, 0, "朝阳");
        district.areas.add(new Area(district, 0, "望京"));
        city.districts.add(district);
        // Made the current city before the activity is built, so the district tab lists this one
        // district.
        DataUtils.setCurrentCity(city);
        GJApplication.cachedObject = new Object();
        return Robolectric.buildActivity(XiaoQuListActivity.class).setup().get();
    }

    // [life-3] choose my community
    @Test
    public void pickedCommunityIsSaved() {
        XiaoQuListActivity a = open();
        ListView list = a.findViewById(IdRes.list_view);
        // Clicks pass a null view and id 0, so only the position tells the activity what was
        // picked.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        // Community rows come from a request, so the test waits on both the tab index and the
        // adapter count.
        assertTrue(TestServer.waitFor(() -> a.tabIndex == 2 && list.getAdapter().getCount() > 0));
        // Picking the first community must set RESULT_OK and store its name.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("望京花园", RuntimeEnvironment.getApplication().getSharedPreferences("xiaoqu", 0).getString("name", null));
    }

    // [life-3] the community list shows after an area is picked, and again after the search is closed
    @Test
    public void communityListShowsAfterAreaAndAfterClosingTheSearch() {
        XiaoQuListActivity a = open();
        ListView list = a.findViewById(IdRes.list_view);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertTrue(TestServer.waitFor(() -> a.tabIndex == 2 && list.getAdapter().getCount() > 0));
        // The list container must be visible before the search is opened.
        assertEquals(View.VISIBLE, a.findViewById(IdRes.list_container).getVisibility());
        a.findViewById(IdRes.area_selector).performClick();
        // Opening the search and closing it again must leave the same container visible and the
        // community rows still in place.
        a.findViewById(IdRes.title_close).performClick();
        assertEquals(View.VISIBLE, a.findViewById(IdRes.list_container).getVisibility());
        assertTrue(list.getAdapter().getCount() > 0);
    }

    // [life-3] search a community by name
    @Test
    public void searchedCommunityIsListedAndSaved() {
        XiaoQuListActivity a = open();
        // The area selector opens the search field used here; search starts from the first tab
        // without picking a district.
        a.findViewById(IdRes.area_selector).performClick();
        ((EditText) a.findViewById(IdRes.search_edit)).setText("望京");
        a.findViewById(IdRes.search_button).performClick();
        ListView list = a.findViewById(IdRes.list_view);
        // The adapter may be unset until results come back, so null is checked before the count.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        assertEquals("望京花园", RuntimeEnvironment.getApplication().getSharedPreferences("xiaoqu", 0).getString("name", null));
    }
}
