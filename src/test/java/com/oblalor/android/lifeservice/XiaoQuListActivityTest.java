package com.oblalor.android.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    // [life-3] choose my community
    @Test
    public void pickedCommunityIsSaved() {
        City city = new City("12", "北京", 0, 12);
        District district = new District(city, 0, "朝阳");
        district.areas.add(new Area(district, 0, "望京"));
        city.districts.add(district);
        DataUtils.setCurrentCity(city);
        GJApplication.cachedObject = new Object();
        XiaoQuListActivity a = Robolectric.buildActivity(XiaoQuListActivity.class).setup().get();
        ListView list = a.findViewById(IdRes.list_view);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertTrue(TestServer.waitFor(() -> a.tabIndex == 2 && list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("望京花园", RuntimeEnvironment.getApplication().getSharedPreferences("xiaoqu", 0).getString("name", null));
    }
}
