/*
 * Checks the debug environment switch on the member-centre layout. With Logger.debug on,
 * setupEnvSwitch must show the switch layout. The test button sets testWeb6 and points
 * ApiRequests.datashareUrl at the test host. The release button restores the ServerUrls values and
 * clears both test flags.
 */
package com.oblalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.util.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In a debug build the my-centre switch points the app's URLs at the test or the release servers. */
@RunWith(RobolectricTestRunner.class)
public class ServerUrlsTest {

    /**
     * These flags are static and process-wide; resetting them after each test, which JUnit does
     * even when an assertion fails, keeps them from leaking into other tests.
     */
    @After
    public void backToRelease() {
        Logger.debug = false;
        GJApplication.testMode = false;
        GJApplication.testWeb6 = false;
    }

    @Test
    public void switchRewritesUrls() {
        // Set before setupEnvSwitch runs, since the switch is expected to show only in debug.
        Logger.debug = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.house_c_activity_member_center);
        ServerUrls.setupEnvSwitch(activity, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.env_switch_layout).getVisibility());
        activity.findViewById(R.id.env_test_button).performClick();
        assertTrue(GJApplication.testWeb6);
        assertEquals("http://mobile-test.example/datashare/", ApiRequests.datashareUrl);
        activity.findViewById(R.id.env_release_button).performClick();
        assertEquals(ServerUrls.dataShareUrl, ApiRequests.datashareUrl);
        assertEquals(ServerUrls.usersUrlFallback, ApiRequests.usersUrl);
        assertTrue(!GJApplication.testWeb6 && !GJApplication.testMode);
    }
}
