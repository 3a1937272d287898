/*
 * Checks that a location request ends with the city the server returns for the device's last known
 * GPS fix. One StubServer is started before the class and stopped after it. The test grants the
 * fine-location permission, enables the GPS provider on the shadowed LocationManager and stores a
 * fix there, then passes a Recorder to the shared helper's requestLocation. The answer arrives
 * asynchronously, so the test polls until the recorder holds an entry, then checks the city fields
 * and that the helper keeps the same object as its last location.
 */
package com.oblalor.android.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.oblalor.android.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StubServer;

/** The helper reports the city the server finds for the location the host gives. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    /**
     * Set in startServer and released in stopServer; the test method relies on it only through the
     * requests the helper sends.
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

    /** Records each callback as a word. */
    static final class Recorder implements LocationCallback {
        /**
         * Keeps callbacks in arrival order; only index 0 is read, so later callbacks cannot change
         * the outcome.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(LocationInfo position) {
            got.add(position);
        }

        @Override
        public void onGpsDisabled(boolean network) {
            // Records the same word whether or not the network flag is set.
            got.add("failed");
        }

        @Override
        public void onNoProvider() {
            got.add("noProvider");
        }

        @Override
        public void onStopped() {
            got.add("stopped");
        }
    }

    @Test
    public void reportsCityOfHostLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before any request is made, so the helper runs with it already
        // present.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current time and is stored as the GPS provider's last known location
        // rather than sent as an update.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Recorder recorder = new Recorder();
        LocationHelper.getInstance().requestLocation(recorder);
        // waitFor gives false if the condition never holds, which fails the test instead of
        // reading from an empty list.
        assertTrue(TestServer.waitFor(() -> !recorder.got.isEmpty()));
        // A failure word in the first slot would make this cast throw ClassCastException.
        LocationInfo city = (LocationInfo) recorder.got.get(0);
        assertEquals(1300, city.getCityID());
        assertEquals("上海", city.getAddress());
        // The longitude must come back within 1e-6 of the seeded 121.5, so the result keeps the
        // device's coordinate as well as the server's city fields.
        assertEquals(121.5, city.getLongitude(), 1e-6);
        assertEquals(city, LocationHelper.getInstance().getLastLocation());
    }
}
