/*
 * Tests the map screen that shows one post's location, plus the two ways of reaching a map. The
 * first way is the house detail's address row, which starts GJBDMapActivity with the post's
 * coordinates. The second is MapData.loadMap, whose started intent is built here into
 * WebMapActivity. Intents are captured with shadowOf(...).getNextStartedActivity() and then built
 * into the next screen by hand, rather than launched. A latitude of -1 makes the map close itself
 * during setup.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.CommentDetailActivityTest;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.data.cache.MapData;

import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** control-17: a post's address on the map, as the detail's address link opens it; no point, no map. */
@RunWith(RobolectricTestRunner.class)
public class GJBDMapActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Passes the coordinates and title as the "lat", "lng" and "title" extras.
     */
    private static GJBDMapActivity open(double lat, double lng) {
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GJBDMapActivity.class)
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("title", "望京花园");
        return Robolectric.buildActivity(GJBDMapActivity.class, intent).setup().get();
    }

    @Test
    public void mapCentresOnThePostWithItsMarker() {
        GJBDMapActivity activity = open(39.99, 116.47);
        assertEquals("望京花园", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        MapView map = activity.findViewById(R.id.map_view);
        Bundle state = new Bundle();
        map.onSaveInstanceState(state);
        // The saved state stores latitude in millionths of a degree, so 39.99 becomes 39990000.
        assertEquals(39990000, state.getInt("map_lat"));
        assertEquals(2, map.getOverlays().size());
    }

    // [control-17] a house post's address row opens the map at its compound
    @Test
    public void houseDetailAddressRowOpensTheMap() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        // bindPhoneService must run before the detail screen is built. Puid "50003" names a house
        // post in the stub store.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("puid", "50003")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        detail.findViewById(R.id.address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(GJBDMapActivity.class.getName(), map.getComponent().getClassName());
        // The tolerance of 1e-6 allows for floating-point rounding of the compound's latitude,
        // 39.909.
        assertEquals(39.909, map.getDoubleExtra("lat", 0), 1e-6);
    }

    // [control-17] the web map, opened when no map app is installed, centres its page on the post
    @Test
    public void webMapCentresItsPageOnThePost() throws Exception {
        GJApplication.cachedObject = new Object();
        new MapData().loadMap(39.99, 116.47, RuntimeEnvironment.getApplication(), "望京花园");
        // The test does not name the started screen's class. It builds WebMapActivity directly
        // from whatever intent loadMap started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebMapActivity activity = Robolectric.buildActivity(WebMapActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // Removing the asset-URL prefix gives the asset path, so the same page file can be opened
        // and checked for its centerAt function.
        String page = web.getLastLoadedUrl().replace("file:///android_asset/", "");
        try (InputStream in = activity.getAssets().open(page)) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("function centerAt(lat, lng)"));
        }
        // Reporting 100% progress makes the screen call centerAt with the post's coordinates. That
        // call is the last URL loaded.
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals("javascript:centerAt(39.99,116.47)", web.getLastLoadedUrl());
        assertEquals("望京花园", ((TextView) activity.findViewById(R.id.map_title)).getText().toString());
    }

    @Test
    public void missingPointClosesThePage() {
        // A latitude of -1 counts as no point, so the screen is already finishing once setup
        // returns.
        assertTrue(open(-1, 116.47).isFinishing());
    }
}
