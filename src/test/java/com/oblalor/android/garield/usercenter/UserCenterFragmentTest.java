/*
 * Robolectric tests of the tab that Screens.tab("12", 4) returns, run against one stub server that
 * is started before the class and stopped after it. The logged-out test checks the labels, then
 * clicks each item and matches it to the screen it starts, then runs the version check and waits
 * for its dialog. The logged-in test saves a login, then confirms logout through its dialog and
 * checks that the login is gone and MainActivity starts next.
 */
package com.oblalor.android.garield.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.TestServer;
import com.oblalor.android.garield.AboutActivity;
import com.oblalor.android.garield.FeedbackActivity;
import com.oblalor.android.garield.LoginActivity;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.garield.NotifySetActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.RealTabHost;
import com.oblalor.android.garield.Screens;
import com.oblalor.android.lib.login.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** [garield-9] The my-centre tab: login state, its items' screens, version check and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class UserCenterFragmentTest {
    // Static so that @BeforeClass and @AfterClass can start and stop it once for both tests.
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [garield-9] logged out: no logout button; the (debug-only) environment buttons carry words
    @Test
    public void loggedOutItemsOpenTheirScreens() throws Exception {
        // This test saves no login before building the tab, so the username label must show the
        // not-logged-in text and the logout button stays GONE.
        View view = Screens.tab("12", 4).getView();
        assertEquals("您尚未登录", ((TextView) view.findViewById(R.id.username)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.btn_logout).getVisibility());
        for (int id : new int[] {R.id.env_dev_button, R.id.env_test_button, R.id.env_release_button}) {
            assertTrue(((TextView) view.findViewById(id)).getText().length() > 0);
        }
        // items and opened are parallel arrays: index i pairs a clicked layout with the activity
        // it must start, so both must keep the same length and order.
        int[] items = {R.id.login_layout, R.id.about_layout, R.id.feedback_layout, R.id.post_set_layout};
        Class<?>[] opened = {LoginActivity.class, AboutActivity.class, FeedbackActivity.class, NotifySetActivity.class};
        for (int i = 0; i < items.length; i++) {
            view.findViewById(items[i]).performClick();
            // Checked right after each click, so each started screen is matched to the item that
            // opened it rather than to a later one.
            assertEquals(opened[i].getName(), Screens.next().getComponent().getClassName());
        }
        // The version check answers through the stub server, so its dialog appears later and is
        // polled for below.
        view.findViewById(R.id.check_version_layout).performClick();
        // Waits for the answer itself, so it is not handled in the next test.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("最新版本")));
    }

    // [garield-9] logged in: the logout button shows, with its word
    @Test
    public void logoutClearsUserAndRestartsMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The second value, "agent01", is the name the username label must show.
        LoginHelper.saveLoginValue(app, "1001", "agent01", "s1", "t1", "w1");
        View view = Screens.tab("12", 4).getView();
        assertEquals("agent01", ((TextView) view.findViewById(R.id.username)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.btn_logout)).getText().length() > 0);
        view.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation before the login state
        // and next screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginHelper.isLoggedIn(app));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
