/*
 * Drives the home tab for a city through Robolectric against a stub server that is started once
 * for the class and stopped after its last test. Each test opens the tab with Screens.tab and
 * checks what the server's answer puts on it: the city name, a banner whose image is fetched, and
 * the shortcuts that start their screens. A city the server has no banners for must show the
 * load-failure view instead. Started screens are read back one by one with Screens.next, so each
 * click is followed by exactly one read.
 */
package com.oblalor.android.garield.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.garield.CityActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.garield.goodhouse.GoodHouseActivity;
import com.oblalor.android.garield.housenews.HouseNewsActivity;
import com.oblalor.android.garield.roomshop.HouseShopMapActivity;
import com.oblalor.android.garield.searchroom.IntentHistoryActivity;
import com.oblalor.android.garield.searchroom.PublicRequestMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** [garield-5] The home tab: the city's banners from the server, and the shortcuts to their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomePageFragmentTest {
    // Shared by all tests in the class; tests read its recorded calls to know that the tab's
    // requests went out.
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
    public void bannersAndShortcutsOpenTheirScreens() throws Exception {
        // Tab index 0 of city "12" is the home page; the view is read right away, so the city name
        // must already be set when the tab is built.
        HomePageFragment home = (HomePageFragment) Screens.tab("12", 0);
        View view = home.getView();
        assertEquals("北京", ((TextView) view.findViewById(R.id.center_text_right)).getText().toString());
        // The banner data comes from the server, so the visibility check only makes sense once
        // actionData is filled.
        assertTrue(TestServer.waitFor(() -> home.actionData != null));
        assertEquals(View.VISIBLE, home.topActionLayout.getVisibility());
        // Clicking the first banner must start a web view on that banner's link, read from the URL
        // extra.
        home.topActionView.getChildAt(0).performClick();
        Intent banner = Screens.next();
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://news.example/house/zufang.html", banner.getStringExtra("URL"));
        // Paired by index with the next array: clicking items[i] must start opened[i], so a new
        // shortcut needs an entry at the same position in both.
        int[] items = {R.id.to_intent_history, R.id.to_voice_find_house, R.id.to_good_house, R.id.to_house_map,
                R.id.to_house_news, R.id.center_text_container};
        Class<?>[] opened = {IntentHistoryActivity.class, PublicRequestMainActivity.class, GoodHouseActivity.class,
                HouseShopMapActivity.class, HouseNewsActivity.class, CityActivity.class};
        for (int i = 0; i < items.length; i++) {
            view.findViewById(items[i]).performClick();
            assertEquals(opened[i].getName(), Screens.next().getComponent().getClassName());
        }
    }

    // [garield-5] the banner shows its image, fetched from the server
    @Test
    public void bannerShowsItsImage() throws Exception {
        HomePageFragment home = (HomePageFragment) Screens.tab("12", 0);
        // Proves the image was asked for by its path on the stub server before looking at what the
        // view shows.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().toString().contains("/images/banner-301.png")));
        ImageView image = (ImageView) home.topActionView.getChildAt(0);
        // The decoded image must end up wider than 8 pixels; the cast assumes the view is given a
        // BitmapDrawable.
        assertTrue(TestServer.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 8));
    }

    @Test
    public void cityWithoutBannersShowsLoadFailure() throws Exception {
        // City "1300" is a city the stub server has no banner list for.
        HomePageFragment home = (HomePageFragment) Screens.tab("1300", 0);
        // Waits for the CommonOperateList request, so the failure view is judged only after the
        // server has answered.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().toString().contains("CommonOperateList")));
        // Its result is not asserted: the next line gives the failure message if the view never
        // shows.
        TestServer.waitFor(() -> home.loadFailView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.loadFailView.getVisibility());
        // The banner strip is hidden, not left empty, when loading fails.
        assertEquals(View.GONE, home.topActionLayout.getVisibility());
    }
}
