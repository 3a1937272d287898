/*
 * Covers the splash screen's four outcomes: the first run of a version leads to the intro, no
 * chosen city leads to the city screen, a chosen city leads to the main screen, and no network
 * leads to a dialog. Screens.installed sets up each case before the activity is built; the three
 * tests that call it pass null for no city and "1300" for a chosen one. Screens.next() then yields
 * the next started intent, or null when nothing started.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** [garield-1] The splash: network check, bundled data, intro on a new version, then the city or main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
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
    public void firstRunOfVersionAsksConfigAndShowsIntroLeadingToCity() throws Exception {
        Screens.installed(null);
        // Emptying the life-generic preferences makes the launch a first run of this version, so
        // the intro is expected.
        RuntimeEnvironment.getApplication().getSharedPreferences("life-generic", 0).edit().clear().commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = Screens.next();
        assertEquals(FeatureActivity.class.getName(), next.getComponent().getClassName());
        // 1 is the extra_jump_to value that FeatureActivityTest shows leading on to the city
        // screen.
        assertEquals(1, next.getIntExtra("extra_jump_to", 0));
        // The first run must also have asked the server for CommonSpecialConfig.
        assertTrue(server.getStore().calls().toString().contains("CommonSpecialConfig"));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void noCityChosenOpensCityScreen() throws Exception {
        Screens.installed(null);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = Screens.next();
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
        // The city screen must be told it was opened from the launch, which CityActivityTest shows
        // makes the choice go on to the main screen.
        assertTrue(next.getBooleanExtra("extra_from_launch", false));
    }

    @Test
    public void chosenCityOpensMainScreen() throws Exception {
        Screens.installed("1300");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void noNetworkAsksForSettingsAndQuitsOnExit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the launch check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("本应用需要联网才能正常使用，是否开启网络？", shadowOf(dialog).getMessage().toString());
        // While the dialog is up, no screen may be started.
        assertEquals(null, Screens.next());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button's click is delivered through a posted message, so the looper is
        // idled before checking that the splash finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
    }
}
