/*
 * Checks the values the Robolectric-created Application sets up at start: screen sizes from the
 * display metrics, the version and the customer id, and the build's flavor flags. It also checks
 * the server addresses derived from the server property and the event tracker reached through both
 * application classes. No server is started; only the addresses built from the property are
 * compared.
 */
package com.oblalor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;

import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.exwebim.PollingAlarm;
import com.oblalor.android.usertrace.UserTracer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest and sets what its callers read before any screen opens. */
@RunWith(RobolectricTestRunner.class)
public class GJApplicationTest {
    private static final String SERVER = "http://127.0.0.1:8123";

    @BeforeClass
    public static void pointAtThisMachine() {
        // Set before the Application is created for each test, so every address below is built
        // from this loopback address and port 8123.
        System.setProperty(GJApplication.SERVER_PROPERTY, SERVER);
    }

    @AfterClass
    public static void clearSetting() {
        System.clearProperty(GJApplication.SERVER_PROPERTY);
    }

    @Test
    public void startsFromManifestWithScreenAndVersionValues() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ClientApplication);
        assertSame(app, GJApplication.getInstance());
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, GJApplication.getWidth());
        assertEquals(dm.heightPixels, GJApplication.getHeight());
        // The short side is the smaller of width and height, whichever way the screen is turned.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels), GJApplication.getScreenShortSide());
        assertEquals("3.5.0", GJApplication.versionName);
        assertEquals(app.getString(R.string.customerId), GJApplication.CUSTOMER_ID);
        assertNotNull(GJApplication.processGuarder);
    }

    @Test
    public void flagsDescribeTheHouseClient() {
        assertTrue(GJApplication.isHouseApp && GJApplication.isLazyHouseClient && GJApplication.flavorY);
        assertFalse(GJApplication.isJobsClient || GJApplication.flavorW || GJApplication.flavorX
                || GJApplication.flavorZ || GJApplication.testMode);
    }

    @Test
    public void serverSettingPointsTheAddressesAtThisMachine() {
        assertEquals(SERVER + "/users/", ApiRequests.usersUrl);
        assertEquals(SERVER + "/", PollingAlarm.baseUrl);
        assertEquals(SERVER + "/ClientLog.ashx", UserTracer.HTTP_URL);
        assertEquals("127.0.0.1", ImConnection.host);
        assertEquals(8123, ImConnection.port);
    }

    @Test
    public void trackerKeepsEventsGivenUnderAnyName() {
        // An event with a label is kept as "id,label", one without a label as the id alone.
        GJApplication.getEventManager().trackEvent(5, "a");
        ClientApplication.getInstance().sendStat(6);
        // Each event is found through the other class's manager, so both names reach the same
        // event list.
        assertTrue(ClientApplication.getEventManager().events.contains("5,a"));
        assertTrue(GJApplication.getEventManager().events.contains("6"));
    }
}
