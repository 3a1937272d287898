package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * [control-16] the old map of houses for sale, [control-15] one compound's houses from its marker. The list page
 * embeds the map with a LocalActivityManager, which Robolectric cannot run; the map is started alone and given
 * the list's point as the list does.
 */
@RunWith(RobolectricTestRunner.class)
public class GJMapActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The map around Guomao with its compound markers loaded; the marker of the one compound tapped. */
    static GJMapActivity tapMarker() {
        GJMapActivity map = Robolectric.buildActivity(GJMapActivity.class).setup().get();
        map.myLocation("39.909,116.461");
        MapView view = map.findViewById(R.id.bmapView);
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) view.getOverlays().get(0);
        assertTrue(TestServer.waitFor(() -> markers.size() == 1));
        Point at = view.getProjection().toPixels(markers.getItem(0).getPoint(), null);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 2, 0)); // just above the pin's foot
        return map;
    }

    // [control-16] compounds with houses for sale around a point
    @Test
    public void markerOfACompoundShowsItsNameAndHouseCount() {
        GJMapActivity bubble = tapMarker();
        assertEquals("国贸公寓", ((TextView) bubble.findViewById(R.id.txt1)).getText().toString());
        assertEquals("房源1套", ((TextView) bubble.findViewById(R.id.txt2)).getText().toString());
    }

    // [control-15] the houses of the compound tapped on the map
    @Test
    public void tappingTheBubbleListsTheCompoundsHouses() {
        GJMapActivity map = tapMarker();
        map.findViewById(R.id.popup_window_layout).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        GJApplication.cachedObject = new Object();
        MapXiaoquHouseListActivity list = Robolectric.buildActivity(MapXiaoquHouseListActivity.class,
                intent.setClass(CategoryPostListActivityTest.bindPhoneService(), MapXiaoquHouseListActivity.class)).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(list).isEmpty()));
        assertEquals(List.of("国贸三居出售 满五唯一"), CategoryPostListActivityTest.titles(list));
        MapXiaoquHouseListActivity again = Robolectric.buildActivity(MapXiaoquHouseListActivity.class, intent).setup().get();
        assertTrue(CategoryPostListActivityTest.until(() -> !CategoryPostListActivityTest.titles(again).isEmpty()));
        assertEquals(List.of("国贸三居出售 满五唯一"), CategoryPostListActivityTest.titles(again));
    }
}
