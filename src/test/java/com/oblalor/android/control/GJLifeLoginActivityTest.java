/*
 * Tests the name-and-password login screen against the shared stub server. The logIn helper fills
 * in both fields, taps the login button, and waits until the screen is finishing or the latest
 * dialog has closed. Tests then check the stored login id, or the screen that was started for a
 * frozen account. Other tests in the package call logIn to get a signed-in state.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** control-2: logging in to the main app with name and password. */
@RunWith(RobolectricTestRunner.class)
public class GJLifeLoginActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Logs in through the login screen as a user does; the screen, once the answer is in. */
    static GJLifeLoginActivity logIn(String name, String password) {
        GJApplication.cachedObject = new Object();
        GJLifeLoginActivity activity = Robolectric.buildActivity(GJLifeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GJLifeLoginActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.usernameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        TestServer.waitFor(() -> activity.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndCloses() {
        GJLifeLoginActivity activity = logIn("agent01", "123456");
        // A successful login finishes the screen and stores the account's id, "1001".
        assertTrue(TestServer.waitFor(activity::isFinishing));
        assertEquals("1001", LoginHelper.getLoginId(activity));
    }

    // [control-6]
    @Test
    public void frozenAccountOpensTheUnlockScreen() {
        GJLifeLoginActivity activity = logIn("frozen01", "123456");
        // For frozen01 the screen starts the unlock screen instead of finishing. The test polls
        // until an intent has been started.
        assertTrue(TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(UnfrozenAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysLoggedOut() {
        GJLifeLoginActivity activity = logIn("agent01", "654321");
        assertFalse(activity.isFinishing());
        // After a refused login the stored login id stays an empty string.
        assertEquals("", LoginHelper.getLoginId(activity));
    }
}
