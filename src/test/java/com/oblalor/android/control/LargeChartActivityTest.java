/*
 * Checks the way from a compound's detail page to its large price chart. The detail page shows a
 * small chart in a WebView that loads a bundled asset page. A tap on that chart starts the large
 * chart activity, which loads its own asset page and registers itself as the page's JavaScript
 * bridge. The test then reads the trend data and the top price through that bridge.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** control-25: a compound's price chart, tapped open as the large chart page. */
@RunWith(RobolectricTestRunner.class)
public class LargeChartActivityTest {
    /**
     * Shared by the class; it serves the compound and its sale post.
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

    // [control-25] tapping a compound's trend chart opens the large chart with its prices
    @Test
    public void tappedTrendChartOpensTheLargeChartWithItsPrices() throws Exception {
        GJApplication.cachedObject = new Object();
        // The compound is found by city code and pinyin name; extra_from is 25.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoquDetailActivity.class)
                .putExtra("extra_xiaoqu_city", "bj").putExtra("extra_xiaoqu_pinyin", "guomaogongyu").putExtra("extra_from", 25);
        XiaoquDetailActivity xiaoqu = Robolectric.buildActivity(XiaoquDetailActivity.class, intent).setup().get();
        WebView chart = (WebView) xiaoqu.findViewById(IdRes.priceTrendChart);
        // 0 is View.VISIBLE; the chart shows only after the compound's data has loaded.
        assertTrue(TestServer.waitFor(() -> chart.getVisibility() == 0));
        // the small chart's page ships and is what the compound page loads
        assertEquals("file:///android_asset/mchart.html", shadowOf(chart).getLastLoadedUrl());
        // open throws if the asset is missing, so this line fails the test unless mchart.html
        // ships with the app.
        xiaoqu.getAssets().open("mchart.html").close();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent large = shadowOf(xiaoqu).getNextStartedActivity();
        assertEquals(LargeChartActivity.class.getName(), large.getComponent().getClassName());
        // The large chart is built from the intent the tap started.
        LargeChartActivity activity = Robolectric.buildActivity(LargeChartActivity.class, large).setup().get();
        WebView web = (WebView) activity.findViewById(IdRes.wD);
        assertEquals("file:///android_asset/chart4large.html", shadowOf(web).getLastLoadedUrl());
        // The object registered under "largeChart" is the activity itself, so the cast succeeds
        // and its methods are what the page calls.
        LargeChartActivity bridge = (LargeChartActivity) shadowOf(web).getJavascriptInterface("largeChart");
        // 国贸公寓's one sale post: 520 (10k yuan) over 130 m2
        assertEquals("{0:40000}", bridge.getLargeTrendData());
        // 520 × 10,000 yuan = 5,200,000 yuan; divided by 130 m2 that gives 40,000 per m2. With a
        // single post, that is both the only point and the maximum.
        assertEquals(40000, bridge.getMaxHousePrice());
    }
}
